/*
 * Fetches the payment channels allowed for a hospital and business type, shows them as a radio
 * list, and starts payment through the chosen channel. initLayout reads the arguments and the host
 * callbacks, then requests the channels. The response is filtered and the list rebuilt, and the
 * host's channel listener hears of success, failure and each selection. The selected channel and
 * its name are shared state, written by the first render, by taps and by
 * startPayTask(PayTaskInfo). startPayTask either hands a task to a lazily created PayFactory or,
 * for the card channel, opens another activity; the last chosen channel code is kept per user to
 * preselect next time.
 */
package com.wellebex.pay.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.factory.PayFactory;
import com.wellebex.pay.listener.IPayChannelListener;
import com.wellebex.pay.listener.IPayOperationListener;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayChannelRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 支付第三方页面
 */
public class PayFragment extends WellebexBaseFragment implements
        IPayOperationListener {

	@InjectView private LinearLayout payLayout;//支付方式布局
	/**
	 * Children alternate between channel rows, which carry a PayChannel tag, and dashed divider
	 * views, which carry none.
	 */
	@InjectView private LinearLayout payChannelDynamicLayout;//支付通道动态创建布局

	/**
	 * Both listeners come from the host activity, and only when it implements both interfaces;
	 * otherwise getBundleData returns false and no channels are loaded.
	 */
	protected IPayResponseListener payResponseListener;//支付结果监听对象
	private IPayChannelListener payChannelListener;//支付通道监听对象

	private PayFactory payFactory;//支付通道工厂类
	private DisplayImageOptions imageOption;//图片配置信息

	/**
	 * When false, no row is checked on render, so payChannel stays as it was until a tap or
	 * startPayTask(PayTaskInfo) sets it.
	 */
	private boolean payChannelDefSel = true;//支付通道是否默认选中
	/**
	 * Read only by getFilterChannelList, where false removes the card channel from the list.
	 */
	private boolean hasMedCardPay = true;//是否需要卡支付通道
	private PayChannel payChannel = null;//当前选中的支付通道
	private String channelName = null;//当前支付通道名称

    //接收的参数
	private int bizType;//交易类型
	private int resourceType;//号源来源类型
	protected long bizId;//业务ID
	protected long hosId;//医院ID
	protected long patId;//就诊人ID
	protected String patName;//就诊人姓名
	protected long pcId;//就诊卡ID
	protected String pcName;//就诊卡名称
	protected String pcNum;//就诊卡号
	/**
	 * Stays -1 when the argument is missing; startPayTask(PayTaskInfo) can replace it with a value
	 * kept to two decimals.
	 */
	private double totalFee;//总支付金额
	protected String costIds;//待缴费记录项ID集合
	protected String cpUseId;//优惠券使用ID
	protected long countDown;//剩余支付时间

    //支付通道选择事件
	private OnClickEffectiveListener onChannelSelectListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // Ignores untagged views and a tap on the row already selected, so the host is not
            // told the same selection twice.
            if (v.getTag() == null || payChannel == v.getTag()) return;
            try{
                payChannel = (PayChannel) v.getTag();
                try{
                    // If the name lookup fails, channelName keeps its previous value while
                    // payChannel has already changed.
                    channelName = ((TextView)v.findViewById(R.id.payChannelName)).getText().toString().trim();
                } catch (Exception e){
                }
                int childCount = payChannelDynamicLayout.getChildCount();
                for(int index = 0; index < childCount; index++){
                    View childView = payChannelDynamicLayout.getChildAt(index);
                    // Rows are matched by their enum tag, and views without a radio are skipped,
                    // so only rows tagged with the new channel show as checked.
                    if(childView instanceof ViewGroup){
                        ImageView childRadio = (ImageView)childView.findViewById(R.id.payChannelRadio);
                        if(childRadio == null) continue;
                        if(payChannel != (PayChannel)childView.getTag()){
                            childRadio.setImageResource(R.drawable.wellebex_app_unchecked);
                        } else{
                            childRadio.setImageResource(R.drawable.wellebex_app_checked);
                        }
                    }
                }
                if(payChannel != null){
                    // The key includes the user id so each account remembers its own choice; the
                    // channel code is stored, not a position, and showSuccessView matches it
                    // against the next list.
                    SharedPreferencesUtil.setData(
                            "xmlChannelPosition_" + WellebexUserManager.getInstance().getUsId(), payChannel.getCode());
                }
                // Any exception in this handler is swallowed, so a failed tap changes nothing
                // visible beyond what already ran.
                payChannelListener.onPayChannelSelected(payChannel, totalFee);
            } catch (Exception ex){
            }
        }
	};

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_pay;
	}

	@Override
	protected void initLayout() {
		initWholeView(R.id.payLayout, null, 0, false, LinearLayout.LayoutParams.WRAP_CONTENT);//页面整体布局初始化
		// Channels are requested only when both host listeners exist and hosId, resourceType and
		// bizType are all positive; a missing argument keeps its -1 default and blocks the
		// request.
		if(getBundleData()){//获取页面间传递的数据
			getPayChannelHttp();//获取支付通道
		}
	}

    /**
     * 获取页面间传递的数据
     */
    private boolean getBundleData(){
		if(mParent instanceof IPayResponseListener && mParent instanceof IPayChannelListener) {
			payResponseListener = (IPayResponseListener)mParent;//支付结果监听对象实例化
			payChannelListener = (IPayChannelListener)mParent;//支付通道监听对象实例化
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
        	bizType = bundle.getInt("payBizType", -1);//交易类型
        	resourceType = bundle.getInt("resourceType", -1);//号源来源类型
        	bizId = bundle.getLong("payBizId", -1);//业务ID

        	hosId = bundle.getLong("hosId", -1);//医院ID
		    patId = bundle.getLong("patientId", -1);//就诊人ID
		    patName = bundle.getString("patientName");//就诊人姓名
		    pcId = bundle.getLong("patientCardId", -1);//就诊卡ID
		    pcName = bundle.getString("patientCardName");//就诊卡名称
		    pcNum = bundle.getString("patientCardNum");//就诊卡号
		    totalFee = bundle.getDouble("totalFee", -1);//总支付金额
		    costIds = bundle.getString("feeList");//待缴费记录项ID集合
		    cpUseId = bundle.getString("cpUseId");//优惠券使用ID
		    countDown = bundle.getLong("countDown");//剩余支付时间

		    payChannelDefSel = bundle.getBoolean("payChannelDef", true);//支付通道是否默认选中
		    hasMedCardPay = bundle.getBoolean("hasMedCardChannel", true);//是否需要卡支付通道
        }
        // Example: hosId 12, resourceType 1 and a missing payBizType (-1) give false, and the page
        // stays without a channel list.
        return payResponseListener != null && payChannelListener != null && hosId > 0
                && resourceType > 0 && bizType > 0;
	}

	/**
	 * 获取支付通道列表
	 */
	private void getPayChannelHttp(){
		// Every path below ends the progress, through showSuccessView, the empty view or the fail
		// view.
		startProgress();
		PayRequestManager.getPayChannelRes(mParent, hosId, resourceType, bizType,
				new IHttpRequestListener<PayChannelRes>(){
			@Override
			public void onSuccess(PayChannelRes data, List<PayChannelRes> dataList, String method) {
				// A null or empty list and a list that filters down to nothing both end in the
				// empty view and onPayChannelFail.
				if(!Handler_Verify.isListTNull(dataList)) {
					List<PayChannelRes> filterChannelList = getFilterChannelList(dataList);//获取过滤后的支付通道列表
					if(filterChannelList.size() >= 1) {
						showSuccessView(filterChannelList);
						return;
					}
				}
				endProgress();
				payChannelListener.onPayChannelFail();
				setViewByStatus(EMPTY_VIEW);
			}

			@Override
			public void onFail(String kind, String errMsg) {
				endProgress();
				payChannelListener.onPayChannelFail();
				// Tapping the fail view runs the same request again.
				setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						getPayChannelHttp();
					}
				});
			}
        });
	}

	/**
	 * 获取过滤后的支付通道列表
	 * @param channelList 原始支付通道列表
	 */
	private List<PayChannelRes> getFilterChannelList(List<PayChannelRes> channelList){
		List<PayChannelRes> filterChannelList = new ArrayList<>();
		for(PayChannelRes channel : channelList){
			// Drops entries with no code, both window channels, and the card channel when the
			// business is a recharge, no card id is known (pcId <= 0, including the -1 default) or
			// the arguments turned card payment off.
			if(channel.getChannel() == null
					|| PayChannel.WindowAliPay.getCode() == channel.getChannel()
					|| PayChannel.WindowWeChat.getCode() == channel.getChannel()
					|| (channel.getChannel() == PayChannel.Medcard.getCode()
					&& (bizType == PayBizType.Recharge.getCode() || pcId <= 0 || !hasMedCardPay))) {
				continue;
			}
			filterChannelList.add(channel);
		}
		return filterChannelList;
	}

	/**
	 * 显示支付通道列表
	 * @param channelList 支付通道列表
	 */
	private void showSuccessView(List<PayChannelRes> channelList){
		// Stays 0, the first entry, when nothing is cached, no entry matches or reading the
		// preference throws.
		int initPosition = 0;
		endProgress();
		setViewByStatus(SUCCESS_VIEW);
		if(payChannelDefSel){//如果支付通道默认选中
            try{
				int cacheChannel = SharedPreferencesUtil.getXmlIntData(
						"xmlChannelPosition_" + WellebexUserManager.getInstance().getUsId());//获取缓存的支付通道code

				for(int index = 0; index < channelList.size(); index++){
					// Example: if the cached code equals the code of the entry at index 2,
					// initPosition becomes 2 and that row starts checked.
					if(channelList.get(index).getChannel() != null && cacheChannel == channelList.get(index).getChannel()){
						initPosition = index;//获取缓存的支付通道在列表的位置
						break;
					}
				}
			} catch (Exception ex) {
			}
		}
		payChannelDynamicLayout.removeAllViews();
		for(int index = 0; index < channelList.size(); index++){
			PayChannelRes payChannelRes = channelList.get(index);
			int channelType = payChannelRes.getChannel() == null ? 0 : payChannelRes.getChannel();
			if(channelType == 0) continue;

			PayChannel channelTag = null;
			int channelLogoResId = 0;//支付通道小图标
			int channelNameResId = 0;//支付通道名称
			String channelLogoUrl = payChannelRes.getPicUrl();
			String channelNameLabel = payChannelRes.getTitle();

			// Maps each known code to a local icon, a fallback name and an enum tag; an unknown
			// code leaves channelTag null, and no row is added for it.
			if(PayChannel.AliPay.getCode() == channelType){
				channelLogoResId = R.drawable.wellebex_pay_alipay;
				channelNameResId = R.string.wellebex_pay_alipay_label;
				channelTag = PayChannel.AliPay;
			} else if(PayChannel.WeChat.getCode() == channelType){
				channelLogoResId = R.drawable.wellebex_pay_weixin;
				channelNameResId = R.string.wellebex_pay_weixin_label;
				channelTag = PayChannel.WeChat;
			} else if(PayChannel.YunRongAliPay.getCode() == channelType){
				channelLogoResId = R.drawable.wellebex_pay_alipay;
				channelNameResId = R.string.wellebex_pay_alipay_label;
				channelTag = PayChannel.YunRongAliPay;
			} else if(PayChannel.YunRongWeChat.getCode() == channelType){
				channelLogoResId = R.drawable.wellebex_pay_weixin;
				channelNameResId = R.string.wellebex_pay_weixin_label;
				channelTag = PayChannel.YunRongWeChat;
			} else if(PayChannel.YunRongBank.getCode() == channelType){
				channelLogoResId = R.drawable.wellebex_pay_bank;
				channelNameResId = R.string.wellebex_pay_bank_label;
				channelTag = PayChannel.YunRongBank;
			} else if(PayChannel.MoLianAliPay.getCode() == channelType){
				channelLogoResId = R.drawable.wellebex_pay_molian;
				channelNameResId = R.string.wellebex_pay_molian_alipay_label;
				channelTag = PayChannel.MoLianAliPay;
			} else if(PayChannel.Medcard.getCode() == channelType){
				channelLogoResId = R.drawable.wellebex_pay_medcard;
				channelNameResId = R.string.wellebex_pay_medcard_label;
				channelTag = PayChannel.Medcard;
			} else if(PayChannel.HealthPay.getCode() == channelType){
				channelLogoResId = R.drawable.wellebex_pay_health;
				channelNameResId = R.string.wellebex_pay_health_label;
				channelTag = PayChannel.HealthPay;
			} else if(PayChannel.YunRongHuiFu.getCode() == channelType){
				channelLogoResId = R.drawable.wellebex_pay_gateway;
				channelNameResId = R.string.wellebex_pay_yunrong_huifu_hint;
				channelTag = PayChannel.YunRongHuiFu;
			} else if(PayChannel.YunRongDaiFu.getCode() == channelType){
				channelLogoResId = R.drawable.wellebex_pay_billpay;
				channelNameResId = R.string.wellebex_pay_yunrong_daifu_hint;
				channelTag = PayChannel.YunRongDaiFu;
			}

			if(channelTag != null){//动态添加支付通道
				View channelView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_include_pay_channel, null);
				ImageView payChannelLogo = (ImageView) channelView.findViewById(R.id.payChannelLogo);
				ImageView payChannelRadio = (ImageView) channelView.findViewById(R.id.payChannelRadio);
				TextView payChannelName = (TextView) channelView.findViewById(R.id.payChannelName);

				try{
					// The local drawable is used as the loading, empty-address and failure image
					// for the remote logo, so a bad picUrl still shows an icon.
					imageOption = Handler_Image.getImageOptions(channelLogoResId, channelLogoResId, channelLogoResId);
					ImageLoader.getInstance().displayImage(channelLogoUrl, payChannelLogo, imageOption);//显示支付通道的小图标
				} catch (Exception e){
				}

				try{
					//显示支付通道的名称
					if(Handler_String.isEmpty(channelNameLabel)){
						channelNameLabel = getString(channelNameResId);
					}
					payChannelName.setText(channelNameLabel);
				} catch (Exception ex){
				}

				channelView.setTag(channelTag);
				channelView.setOnClickListener(onChannelSelectListener);
				// initPosition indexes channelList, not the rows, so if that entry has an unknown
				// code no row is checked and payChannel keeps its earlier value.
				if(payChannelDefSel && index == initPosition){//默认支付通道选中
					payChannelRadio.setImageResource(R.drawable.wellebex_app_checked);
					payChannel = (PayChannel)channelView.getTag();
					try{
						channelName = payChannelName.getText().toString().trim();
					} catch (Exception e){
					}
				} else{
					payChannelRadio.setImageResource(R.drawable.wellebex_app_unchecked);
				}
				payChannelDynamicLayout.addView(channelView);
				// A divider follows each added row whose list index is not the last in
				// channelList.
				if(index != channelList.size() - 1){//不是最后一项时添加分割线
					View channelDivide = LayoutInflater.from(mParent).inflate(R.layout.wellebex_include_divide_horizontal_dash, null);
					payChannelDynamicLayout.addView(channelDivide, LinearLayout.LayoutParams.MATCH_PARENT,
							getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_normal_divide));
				}
			}
		}
		payChannelDynamicLayout.invalidate();
		// Success is reported first, then the selection, which is null when nothing was
		// preselected.
		payChannelListener.onPayChannelSuccess();
		payChannelListener.onPayChannelSelected(payChannel, totalFee);
	}

	/**
	 * 支付通道选中状态
	 */
	public void setPayChannelState(boolean checked){
		// Only repaints the radios: payChannel is not changed, and checked false shows every row
		// unchecked.
		int childCount = payChannelDynamicLayout.getChildCount();
		for(int index = 0; index < childCount; index++){
			View childView = payChannelDynamicLayout.getChildAt(index);
			ImageView childRadio = (ImageView)childView.findViewById(R.id.payChannelRadio);
			if(childRadio == null) continue;
			if(payChannel != (PayChannel)childView.getTag()){
				childRadio.setImageResource(R.drawable.wellebex_app_unchecked);
			} else{
				childRadio.setImageResource(checked ? R.drawable.wellebex_app_checked : R.drawable.wellebex_app_unchecked);
			}
		}
	}

    /**
     * 开始支付、消息通知模式
     */
    @Override
    public void startPayTask(PayTaskInfo payTaskInfo) {
        // A null task starts payment with the current state; otherwise each value overrides the
        // current one only when positive, non-empty or non-null.
        if(payTaskInfo == null){
            startPayTask();
        } else{
            if(payTaskInfo.getTotalFee() > 0){
                try{
                    // Keeps two decimals through Handler_String.keepDecimal and parses the result
                    // back; if either step throws, totalFee keeps its previous value.
                    totalFee = Double.valueOf(Handler_String.keepDecimal(Double.valueOf(payTaskInfo.getTotalFee()), 2));
                } catch (Exception ex){
                }
            }
            if(payTaskInfo.getCountDown() > 0){
                countDown = payTaskInfo.getCountDown();
            }
            if(!TextUtils.isEmpty(payTaskInfo.getCpUseId())){
                cpUseId = payTaskInfo.getCpUseId();
            }
            if(payTaskInfo.getPayChannel() != null){
                payChannel = payTaskInfo.getPayChannel();
            }
            startPayTask();
        }
    }

    /**
     * 开始支付
     */
    @Override
    public void startPayTask() {
        // With no channel, the host gets a failed result carrying the no-channel message, and no
        // factory is created.
        if(payChannel == null){
            PayResultData payResultData = new PayResultData();
            payResultData.setMsg(getString(R.string.wellebex_pay_no_pay_channel_hint));
            payResponseListener.onPayResult(false, payResultData);
        } else{
            // The factory is created and initialised on the first payment, reused after that and
            // released in onDestroy.
            if(payFactory == null){
                payFactory = new PayFactory(mParent, payResponseListener);
                payFactory.init();
            }
            // The card channel leaves through another activity, but the factory is still created
            // first because getMedCardPayParam reads its order trade.
            if(payChannel == PayChannel.Medcard){
                startMedCardPay();
            } else{
                PayTaskInfo payTaskInfo = new PayTaskInfo();
                payTaskInfo.setPayChannel(payChannel);
                payTaskInfo.setPayChannelName(channelName);
                payTaskInfo.setHosId(hosId);
                payTaskInfo.setBizType(bizType);
                payTaskInfo.setResourceType(resourceType);
                payTaskInfo.setBizId(bizId);
                payTaskInfo.setPatId(patId);
                payTaskInfo.setPcId(pcId);
                payTaskInfo.setTotalFee(totalFee);
                payTaskInfo.setCpUseId(cpUseId);
                // usId and costIds share one try, so if the user id cannot be parsed, costIds is
                // not set either.
                try{
                    payTaskInfo.setUsId(Long.valueOf(WellebexUserManager.getInstance().getUsId()));
                    payTaskInfo.setCostIds(new JSONArray(costIds));
                } catch (Exception ex){
                }
                payFactory.processPayTask(payTaskInfo);//调用支付管理类进行支付
            }
        }
    }

    /**
     * 挂号卡支付
     */
    protected void startMedCardPay(){
        String rechargeCardPayAction = null;
        try{
            // The action is the package name followed by a suffix from resources; if that lookup
            // throws, a null action is passed on.
            rechargeCardPayAction = mParent.getPackageName() + getString(R.string.wellebex_app_recharge_card_pay_action);
        } catch (Exception e){
        }
        mParent.openNewActivity(rechargeCardPayAction, getMedCardPayParam());
    }

	/**
	 * 获取挂号卡支付参数
	 */
	protected BaseJSONObject getMedCardPayParam(){
		// The keys match the argument keys read in getBundleData, so the card activity gets the
		// same values plus payChannelName and payTrade.
		BaseJSONObject param = new BaseJSONObject();
		param.put("payBizType", bizType);
		param.put("payChannelName", channelName);
		param.put("resourceType", resourceType);
		param.put("payBizId", bizId);

		param.put("hosId", hosId);
		param.put("patientId", patId);
		param.put("patientName", patName);
		param.put("patientCardId", pcId);
		param.put("patientCardName", pcName);
		param.put("patientCardNum", pcNum);

		param.put("countDown", countDown);
		param.put("feeList", costIds);
		param.put("cpUseId", cpUseId);
		param.put("totalFee", totalFee);
		// Needs payFactory to exist, which holds when this is reached through startPayTask.
		param.put("payTrade", payFactory.getOrderTrade());
		return param;
	}

	@Override
	public void onDestroy() {
		// Releases the payment factory, if one was created, before the base fragment tears down.
		if(payFactory != null) payFactory.destroy();
		super.onDestroy();
	}
}
