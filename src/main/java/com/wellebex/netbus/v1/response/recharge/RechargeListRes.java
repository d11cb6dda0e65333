/*
 * Holds one recharge record, mostly as nullable wrappers and strings with plain accessors. The one
 * piece of logic, getTradeStatusStr, maps the numeric tradeStatus to a fixed display label. The
 * raw code and its text therefore come from the same object, with no lookup elsewhere.
 */
package com.wellebex.netbus.v1.response.recharge;

public class RechargeListRes {
    private String accessPayNo;// 流水号唯一标识
    private String patCardNo;// 就诊卡号
    private String patCardName;// 卡名称
    private Integer patCardType;// 卡类型
    private String paySource;// 支付方式
    /**
     * Amounts are Double wrappers, so a missing amount is null and unboxing it into a double
     * throws a NullPointerException.
     */
    private Double rechargeAmount;// 充值金额
    private Double availableBalance;// 账户可用余额
    private String rechargeTime;// 时间
    private Integer tradeStatus; // 订单交易状态，1:已支付受理中，2:充值成功，3:充值失败
    private String channelName; // 第三方支付渠道名称
    private String idCardType;// 证件类型码

    public String getPatCardName() {
        return patCardName;
    }

    public void setPatCardName(String patCardName) {
        this.patCardName = patCardName;
    }

    public String getAccessPayNo() {
        return accessPayNo;
    }

    public void setAccessPayNo(String accessPayNo) {
        this.accessPayNo = accessPayNo;
    }

    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
    }

    public Integer getPatCardType() {
        return patCardType;
    }

    public void setPatCardType(Integer patCardType) {
        this.patCardType = patCardType;
    }

    public String getPaySource() {
        return paySource;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

    public Double getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(Double rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public Double getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(Double availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public Integer getTradeStatus() {
        return tradeStatus;
    }

    /**
     * 获取交易状态描述
     */
    public String getTradeStatusStr() {
        // Starts from the empty string so that a null tradeStatus, or any code outside 1 to 3,
        // returns an empty string rather than null, letting callers display the result directly.
        String result = "";

        if (tradeStatus != null) {

            // Switching on the Integer unboxes it, which would throw on null; the check above
            // prevents that.
            switch (tradeStatus) {

                // For example, tradeStatus 2 returns the recharge success label, while 4 falls
                // through to default and keeps the empty string.
                case 1:
                    result = "已支付受理中";
                    break;
                case 2:
                    result = "充值成功";
                    break;
                case 3:
                    result = "充值失败";
                    break;

                default:
                    break;
            }
        }

        return result;
    }

    public void setTradeStatus(Integer tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

}
