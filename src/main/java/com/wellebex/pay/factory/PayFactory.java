/*
 * Drives one payment for an activity: processPayTask creates an order on the server, fetches a
 * signature for it, then hands the signature to the Alipay SDK, the WeChat SDK or a web pay page,
 * chosen by the task's channel. Each outcome, whether a direct SDK result or a PayResultEvent from
 * the EventBus, ends in response or responseFail, which report a PayResultData to the listener.
 * orderTrade, orderId and payTaskInfo are the state shared by these steps. init must run before
 * processPayTask, and destroy when the owner goes away.
 */
package com.wellebex.pay.factory;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.pay.activity.PayWebViewActivity;
import com.wellebex.pay.entity.PayResult;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.event.PayResultEvent;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayCreateOrderRes;
import com.wellebex.pay.response.PaySignatureRes;
import com.wellebex.pay.response.PayWeChatSignatureRes;
import com.wellebex.pay.util.PayTool;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class PayFactory {
	/**
	 * Owning activity, used for the progress dialog, strings, opening the web pay page and as the
	 * SDK context.
	 */
	private WellebexBaseActivity mParent;
	private IPayResponseListener payListener;
	private String orderTrade;
	/**
	 * Message.what tag for Alipay results posted to alipayHandler.
	 */
	private final static int SDK_ALIPAY_FLAG = 1;
	private Handler alipayHandler;
	/**
	 * Null until the create-order call returns one or an event supplies a nonzero id;
	 * getPayResultData reports null as 0.
	 */
	private Long orderId;// 用于同步接口使用
	private PayTaskInfo payTaskInfo;

	public PayFactory(WellebexBaseActivity mParent, IPayResponseListener payListener) {
		this.mParent = mParent;
		this.payListener = payListener;
	}

	/**
	 * orderTrade is assigned only here and onEventMainThread compares against it, so init must run
	 * before any pay task or event; each call makes a fresh UUID, so events tagged with an older
	 * one are then ignored. Any exception from registering is swallowed.
	 */
	public void init() {
		orderTrade = UUID.randomUUID().toString();
		payTaskInfo = new PayTaskInfo();
		// The handler binds to the looper of the thread calling init, so Alipay results are
		// handled on that thread.
		alipayHandler = new AlipayHandler(this);
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {
		}
	}

	public void destroy() {
		if (alipayHandler != null) {
			// Drops any Alipay result still queued, so none reaches the listener after destroy.
			alipayHandler.removeCallbacksAndMessages(null);
		}

		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
		}
	}

	public String getOrderTrade() {
		return orderTrade;
	}

	/**
	 * 处理支付任务
	 *
	 * @param payTaskInfo 支付任务信息{@link PayTaskInfo}
	 */
	public void processPayTask(PayTaskInfo payTaskInfo) {
		// A null task or listener makes the call a no-op; otherwise the task replaces the one made
		// in init and every later step reads it.
		if (payTaskInfo != null && payListener != null) {
			this.payTaskInfo = payTaskInfo;
			// 同家医院根据选中就诊卡与不同医院进行支付
			if (PayResourceType.SingleHos.getCode() == payTaskInfo.getResourceType()) {
				getSingleHosCreateOrderHttp();
			} else if (PayResourceType.YunHos.getCode() == payTaskInfo.getResourceType()) {
				// TODO 跨院支付
			}
		}
	}

	private void getSingleHosCreateOrderHttp() {
		// The dialog stays up across both requests; startPayByChannel or responseFail closes it.
		mParent.showProgressDialog(mParent);
		// Non-positive ids and amounts are sent as null, e.g. a hosId of 0 becomes null rather
		// than 0.
		Long hosId = payTaskInfo.getHosId() <= 0 ? null : payTaskInfo.getHosId();
		Long patId = payTaskInfo.getPatId() <= 0 ? null : payTaskInfo.getPatId();
		Long pcId = payTaskInfo.getPcId() <= 0 ? null : payTaskInfo.getPcId();
		Long bizId = payTaskInfo.getBizId() <= 0 ? null : payTaskInfo.getBizId();
		Integer bizType = payTaskInfo.getBizType() <= 0 ? null : payTaskInfo.getBizType();
		Double tradeFee = payTaskInfo.getTotalFee() <= 0 ? null : payTaskInfo.getTotalFee();
		Integer channelCode = payTaskInfo.getPayChannel() == null ? null : payTaskInfo.getPayChannel().getCode();
		PayRequestManager.getSingleHosCreateOrderRes(mParent, hosId, bizType, bizId, payTaskInfo.getCostIds(), patId, pcId, tradeFee, channelCode, new IHttpRequestListener<PayCreateOrderRes>() {

			@Override
			public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> dataList, String html) {
				// 下单成功获取签名
				if (data != null && data.getOrderId() != null) {
					// Kept on the instance because the signature request, the web pay page and the
					// sync request all read it.
					orderId = data.getOrderId();// 获得订单号
					getSignatureHttp();
				} else {
					responseFail(mParent.getString(R.string.wellebex_pay_create_empty_order_hint));
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				responseFail(errMsg);
			}
		});
	}

	private void getSignatureHttp() {
		Long hosId = payTaskInfo.getHosId() <= 0 ? null : payTaskInfo.getHosId();
		Integer bizType = payTaskInfo.getBizType() <= 0 ? null : payTaskInfo.getBizType();
		Integer channel = payTaskInfo.getPayChannel() == null ? null : payTaskInfo.getPayChannel().getCode();
		Integer resourceType = payTaskInfo.getResourceType() <= 0 ? null : payTaskInfo.getResourceType();
		// Requests the channel-specific signature for the order just created, passing the coupon
		// use id and the resource type along with it.
		PayRequestManager.getSignatureRes(mParent, hosId, bizType, channel, orderId, payTaskInfo.getCpUseId(), null, resourceType, "http://www.payreturn.example/", new IHttpRequestListener<PaySignatureRes>() {

			@Override
			public void onSuccess(PaySignatureRes data, List<PaySignatureRes> dataList, String html) {
				// 获得签名成功，进行支付
				if (data != null) {
					startPayByChannel(data);
				} else {
					responseFail(mParent.getString(R.string.wellebex_pay_create_empty_signature_hint));
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				responseFail(errMsg);
			}
		});
	}

	private void startPayByChannel(PaySignatureRes signRes) {
		PayChannel payChannel = payTaskInfo.getPayChannel();
		if (payChannel == null) {
			responseFail(mParent.getString(R.string.wellebex_pay_no_pay_channel_hint));
		} else {
			// The dialog closes before any channel step; HealthPay and Medcard then report success
			// immediately without using the signature.
			mParent.cancelProgressDialog();
			// 医保卡与就诊卡支付成功以后直接返回成功回调
			if (payChannel == PayChannel.HealthPay || payChannel == PayChannel.Medcard) {
				response(true);
			} else {
				// 非医保与就诊卡，进行不同渠道跳转
				if (signRes != null) {
					if (payChannel == PayChannel.AliPay) {
						startAlipay(signRes.getSign());
					} else if (payChannel == PayChannel.WeChat) {
						startWeiXinPay(signRes.getSign());
					} else if (payChannel == PayChannel.YunRongBank) {
						startYunrongWebPay(signRes.getSign());
					} else if (payChannel == PayChannel.MoLianAliPay) {
						startMoLianWebPay(signRes.getSign());
					} else if (payChannel == PayChannel.YunRongHuiFu) {
						startGatewayWebPay(signRes.getSign());
					} else if (payChannel == PayChannel.YunRongDaiFu) {
						startBillayWebPay(signRes.getSign());
					}
				}
			}
		}
	}

	private void startAlipay(final String sign) {
		if (Handler_String.isBlank(sign)) {
			response(false);
		} else {
			// PayTask.pay blocks until the user finishes in the Alipay UI, so it runs on a new
			// thread and the raw result string is posted back through alipayHandler.
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					PayTask alipay = new PayTask(mParent);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(sign, true);
					Message msg = new Message();
					msg.what = SDK_ALIPAY_FLAG;
					msg.obj = result;
					alipayHandler.sendMessage(msg);
				}
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}

	private void startWeiXinPay(String sign) {
		// PayTool turns the sign string into the WeChat request fields; a null result is reported
		// as a failure.
		PayWeChatSignatureRes wechatSignRes = PayTool.getWeChatSignRes(sign);
		if (wechatSignRes == null) {
			response(false);
		} else {
			PayReq req = new PayReq();
			req.appId = wechatSignRes.getAppid();
			req.partnerId = wechatSignRes.getPartnerId();
			req.prepayId = wechatSignRes.getPrepayId();
			req.packageValue = wechatSignRes.getTenPackage();
			req.nonceStr = wechatSignRes.getNonceStr();
			req.timeStamp = wechatSignRes.getTimeStamp();
			req.sign = wechatSignRes.getSign();
			IWXAPI msgApi = WXAPIFactory.createWXAPI(mParent, null);
			// When the request is sent nothing is reported yet, only the trade key and appId are
			// saved to shared preferences; only failures call response here.
			if (msgApi.isWXAppInstalled()) {
				if (msgApi.registerApp(req.appId) && msgApi.sendReq(req)) {
					SharedPreferencesUtil.setData("xmlWeixinTrade", orderTrade);
					SharedPreferencesUtil.setData("xmlWeixinAppId", req.appId);
				} else {
					response(false);
				}
			} else {
				// A missing WeChat app gets its own message instead of the default failure text.
				response(false, mParent.getString(R.string.wellebex_pay_no_wechat_client_hint));
			}
		}
	}

	private void startYunrongWebPay(String sign) {
		startCommonWebPay(sign, false);
	}

	private void startMoLianWebPay(String sign) {
		startCommonWebPay(sign, false);
	}

	private void startGatewayWebPay(String sign) {
		startCommonWebPay(sign, false);
	}

	private void startBillayWebPay(String sign) {
		startCommonWebPay(sign, true);
	}

	/**
	 * The sign is used as the page URL, and orderTrade goes with it so a PayResultEvent carrying
	 * it matches in onEventMainThread; only YunRongDaiFu shows the toolbar.
	 */
	private void startCommonWebPay(String sign, boolean showToolBar) {
		if (Handler_String.isBlank(sign)) {
			response(false);
		} else {
			BaseJSONObject param = new BaseJSONObject();
			param.put("payUrl", sign);
			param.put("payTrade", orderTrade);
			param.put("payOrderId", orderId);
			param.put("payShowToolBar", showToolBar);
			mParent.openNewActivity(PayWebViewActivity.class, param);
		}
	}

	/**
	 * 部分支付方式不能通过返回值直接知道支付结果，需要走webviewclient
	 *
	 * @param payResultEvent
	 */
	public void onEventMainThread(PayResultEvent payResultEvent) {
		// Events for other payments, or from before the last init, carry a different trade key and
		// are ignored.
		if (orderTrade.equals(payResultEvent.getOrderTrade())) {
			// Only nonzero or non-null event values overwrite local state; e.g. an event with
			// hosId 0 keeps the task's hosId.
			if (payResultEvent.getOrderId() != 0) {
				orderId = payResultEvent.getOrderId();
			}

			if (payResultEvent.getPayChannel() != null) {
				payTaskInfo.setPayChannel(payResultEvent.getPayChannel());
				// An empty name is stored as null so getPayResultData falls back to the name
				// PayTool derives from the channel.
				if (TextUtils.isEmpty(payResultEvent.getPayChannelName())) {
					payTaskInfo.setPayChannelName(null);
				} else {
					payTaskInfo.setPayChannelName(payResultEvent.getPayChannelName());
				}
			}

			if (payResultEvent.getHosId() != 0) {
				payTaskInfo.setHosId(payResultEvent.getHosId());
			}
			if (payResultEvent.getResourceType() != 0) {
				payTaskInfo.setResourceType(payResultEvent.getResourceType());
			}
			// The last flag sends web page results to onPayWebViewClient.
			response(payResultEvent.isSuccess(), null, payResultEvent.isPayWebViewClient());
		}
	}

	/**
	 * Unlike response, a failure here does not fire the sync request.
	 */
	private void responseFail(String errMsg) {
		mParent.cancelProgressDialog();
		if (payListener != null) {
			PayResultData payResultData = getPayResultData();
			payResultData.setMsg(errMsg);
			payListener.onPayResult(false, payResultData);
		}
	}

	public void response(boolean result) {
		response(result, null);
	}

	private void response(boolean result, String errMsg) {
		response(result, errMsg, false);
	}

	/**
	 * With a listener set, every result first fires the sync request with the current orderId and
	 * channel, before the listener hears about it.
	 */
	private void response(boolean result, String errMsg, boolean isWebClient) {
		if (payListener != null) {
			getPaySyncHttp();
			if (isWebClient) {
				payListener.onPayWebViewClient(getPayResultData());
			} else {
				PayResultData payResultData = getPayResultData();
				// With no explicit message, a default success or failure string is picked from
				// result; if loading it throws, the message stays unset.
				if (Handler_String.isBlank(errMsg)) {
					try {
						payResultData.setMsg(mParent.getString(result ? R.string.wellebex_pay_success_hint : R.string.wellebex_pay_fail_hint));
					} catch (Exception e) {
					}
				} else {
					payResultData.setMsg(errMsg);
				}
				payListener.onPayResult(result, payResultData);
			}
		}
	}

	/**
	 * Builds a new object on each call; tradeTime is the current time to the minute, not the time
	 * the order was created.
	 */
	public PayResultData getPayResultData() {
		PayResultData payResultData = new PayResultData();
		payResultData.setPayChannel(payTaskInfo.getPayChannel());
		if (TextUtils.isEmpty(payTaskInfo.getPayChannelName())) {
			payResultData.setPayChannelName(PayTool.getPayByChannelName(payTaskInfo.getPayChannel()));
		} else {
			payResultData.setPayChannelName(payTaskInfo.getPayChannelName());
		}
		payResultData.setOrderId(orderId == null ? 0 : orderId);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		String tradeTime = dateFormat.format(new Date());
		payResultData.setTradeTime(tradeTime);
		return payResultData;
	}

	public void getPaySyncHttp() {
		Long hosId = payTaskInfo.getHosId() <= 0 ? null : payTaskInfo.getHosId();
		Integer channelCode = payTaskInfo.getPayChannel() == null ? null : payTaskInfo.getPayChannel().getCode();
		// No listener is passed, so the reply is not read here; resourceType is sent as is, unlike
		// the other fields.
		PayRequestManager.getPaySyncRes(mParent.getApplicationContext(), hosId, orderId, channelCode, payTaskInfo.getResourceType(), null);
	}

	/**
	 * Holds the factory weakly so a queued result does not keep it alive; once it has been
	 * collected, the message is dropped.
	 */
	static class AlipayHandler extends Handler {
		WeakReference<PayFactory> mPayFactory;

		AlipayHandler(PayFactory payFactory) {
			mPayFactory = new WeakReference<PayFactory>(payFactory);
		}

		@Override
		public void handleMessage(Message msg) {
			PayFactory payFactory = mPayFactory.get();
			if (payFactory != null) {
				switch (msg.what) {
					case SDK_ALIPAY_FLAG: {
						PayResult payResult = new PayResult((String) msg.obj);
						// Both 9000 and 8000 are reported as success, so a payment still in
						// progress counts as done to the listener; every other status is reported
						// as a failure.
						String resultStatus = payResult.getResultStatus();
						// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
						if (TextUtils.equals(resultStatus, "9000")) {
							// 支付成功
							payFactory.response(true);
						} else if (TextUtils.equals(resultStatus, "8000")) {
							// 支付中
							payFactory.response(true);
						} else {
							// 支付失败
							payFactory.response(false);
						}
						break;
					}
					default:
						break;
				}
			}
		}
	}
}
