/*
 * Read-only holder for a fee order's details: a nested order record plus three parallel groups of
 * year, level and amount strings under the jdn, bj and ycxbj prefixes. No constructor or setter
 * assigns the fields, so they are filled reflectively; until then every getter yields null or
 * zero.
 */
package com.brisatro.jbt.bean;

/**
 * 缴费订单详情
 */
public class OrderDetails {
    private SystemOrderBean systemOrder;
    private String jdnYear;
    private String jdnLevel;
    private String jdnAmt;
    private String bjYear;
    private String bjLevel;
    private String bjAmt;
    private String ycxbjYear;
    private String ycxbjLevel;
    private String ycxbjAmt;

    public SystemOrderBean getSystemOrder() {
        return systemOrder;
    }

    public String getJdnYear() {
        return jdnYear;
    }

    public String getJdnLevel() {
        return jdnLevel;
    }

    public String getJdnAmt() {
        return jdnAmt;
    }

    public String getBjYear() {
        return bjYear;
    }

    public String getBjLevel() {
        return bjLevel;
    }

    public String getBjAmt() {
        return bjAmt;
    }

    public String getYcxbjYear() {
        return ycxbjYear;
    }

    public String getYcxbjLevel() {
        return ycxbjLevel;
    }

    public String getYcxbjAmt() {
        return ycxbjAmt;
    }

    /**
     * Order record with identity, amount and status as strings and two timestamps as longs. It has
     * the same fields as XNBPeopleInfo's SystemOrdersBean plus name, idCard and payTime.
     */
    public static class SystemOrderBean {
        private String orderId;
        private String amt;
        private String name;
        private String idCard;
        private String status;
        private long addTime;
        private long payTime;

        public String getOrderId() {
            return orderId;
        }

        public String getAmt() {
            return amt;
        }

        public String getName() {
            return name;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getStatus() {
            return status;
        }

        public long getAddTime() {
            return addTime;
        }

        public long getPayTime() {
            return payTime;
        }
    }
}
