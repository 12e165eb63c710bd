/*
 * Nests an insured person's record, their orders and the allowed charge levels and years under one
 * result object. ResultBean and its two nested types implement Serializable, so the whole result
 * can be written by Java serialization as long as the List instances it holds are serializable
 * too. The outer wrapper does not implement it, so only the result can travel that way.
 */
package com.brisatro.jbt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 参保人员信息、缴费订单与缴费档次
 */
public class XNBPeopleInfo {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private XnbPeopleInfoBean xnbPeopleInfo;
        private List<SystemOrdersBean> systemOrders;
        private List<String> chargeLevels;
        private List<String> chargeYears;
        /**
         * deduct is an int while bjdeduct is a String, so the two cannot be compared without
         * converting bjdeduct first.
         */
        private int deduct;
        private String bjdeduct;

        public XnbPeopleInfoBean getXnbPeopleInfo() {
            return xnbPeopleInfo;
        }

        public List<SystemOrdersBean> getSystemOrders() {
            return systemOrders;
        }

        public List<String> getChargeLevels() {
            return chargeLevels;
        }

        public List<String> getChargeYears() {
            return chargeYears;
        }

        public int getDeduct() {
            return deduct;
        }

        public String getBjdeduct() {
            return bjdeduct;
        }

        public static class XnbPeopleInfoBean implements Serializable {
            private int peopleId;
            private String name;
            private String idCard;
            private String chargeYear;
            private String specialType;
            private String specialName;
            private String xnbChargePhone;

            public int getPeopleId() {
                return peopleId;
            }

            public String getName() {
                return name;
            }

            public String getIdCard() {
                return idCard;
            }

            public String getChargeYear() {
                return chargeYear;
            }

            public String getSpecialType() {
                return specialType;
            }

            public String getSpecialName() {
                return specialName;
            }

            public String getXnbChargePhone() {
                return xnbChargePhone;
            }
        }

        /**
         * Order summary in the list: order id, status and amount as strings and addTime as a long.
         * It lacks the name, idCard and payTime that OrderDetails.SystemOrderBean carries.
         */
        public static class SystemOrdersBean implements Serializable {
            private String orderId;
            private String status;
            private long addTime;
            private String amt;

            public String getOrderId() {
                return orderId;
            }

            public String getStatus() {
                return status;
            }

            public long getAddTime() {
                return addTime;
            }

            public String getAmt() {
                return amt;
            }
        }
    }
}
