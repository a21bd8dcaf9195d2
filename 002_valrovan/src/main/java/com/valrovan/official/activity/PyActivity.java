/*
 * Runs the payment screen. start packs order and role details into an intent, and onCreate reads
 * them back, fills the order summary and contact rows, then asks the ChannelPresenter for payment
 * channels. The presenter answers through PayCallback: showChannels builds a row of tappable
 * channel items and reveals the hidden panel. Tapping a channel asks the presenter to pay by the
 * "upacp" or "alipay" SDK path or by web, and the presenter replies with startUpPay, startAlipay
 * or openWebPay. Results, cancels and failures go out through CallbackHelper. amount is held in
 * hundredths and shown divided by 100.
 */
package com.valrovan.official.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrovan.official.core.AppState;
import com.valrovan.official.logic.impl.ChannelPresenter;
import com.valrovan.official.logic.contract.PayCallback;
import com.valrovan.official.logic.contract.PayPresenter;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.pay.AlipayPayment;
import com.valrovan.official.util.ToastUtil;
import com.valrovan.official.vo.PayChannel;
import com.valrovan.official.vo.PayChannel.ChannelInfo;
import com.valrovan.official.vo.PayResult;

import java.lang.reflect.Method;
import java.util.List;

public class PyActivity extends BaseActivity implements PayCallback {
	private RelativeLayout backgroundLayout;
	private ImageButton closeButton;
	private TextView goodNameText;
	private TextView amountText;
	private TextView accountText;
	HorizontalScrollView scrollView;
	private LinearLayout scrollLayout;
	ImageButton leftButton, rightButton;
	private TextView tipsText;
	private TextView qqText;
	private TextView weixinText;
	private TextView phoneText;

	private String orderId;
	private String goodName;
	private long amount;
	private String serverNo;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String extension;
	private boolean isFixed;

	private PayPresenter payPresenter = new ChannelPresenter(this, this);

	public static void start(Context context, String orderId, String goodName, long amount, String serverNo, String roleId,
			String roleName, String roleLevel, String extension, boolean isFixed){
		Intent intent = new Intent(context, PyActivity.class);
		
		// These keys must match readExtras exactly; "is_fixed" and "role_level" use underscores
		// while the rest are camel case.
		intent.putExtra("orderId", orderId);
		intent.putExtra("goodName", goodName);
		intent.putExtra("amount", amount);
		intent.putExtra("serverNo", serverNo);
		intent.putExtra("roleName", roleName);
		intent.putExtra("extension", extension);
		intent.putExtra("is_fixed", isFixed);
		
		intent.putExtra("role_level", roleLevel);
		intent.putExtra("roleId", roleId);
		
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout("ln4_py"));
		// readExtras must run before initViews, since initViews displays goodName and amount.
		readExtras();

		initViews();
		
		// The amount is sent divided by 100, so 650 becomes "6.5".
		payPresenter.loadChannels(String.valueOf(amount / 100d));
	}
	
	private void initViews(){
		backgroundLayout = (RelativeLayout) findViewById(id("ln4_py_bg_layout"));
		closeButton = (ImageButton) findViewById(id("ln4_py_close_btn"));
		goodNameText = (TextView) findViewById(id("ln4_py_info_goodname_txt"));
		amountText = (TextView) findViewById(id("ln4_py_info_amount_txt"));
		accountText = (TextView) findViewById(id("ln4_py_info_account_txt"));
		scrollView = (HorizontalScrollView) findViewById(id("ln4_py_scroll"));
		scrollLayout = (LinearLayout) findViewById(id("ln4_py_scroll_layout"));
		leftButton = (ImageButton) findViewById(id("ln4_py_left_btn"));
		rightButton = (ImageButton) findViewById(id("ln4_py_right_btn"));
		tipsText = (TextView) findViewById(id("ln4_py_tips_txt"));
		qqText = (TextView) findViewById(id("ln4_py_qq_txt"));
		weixinText = (TextView) findViewById(id("ln4_py_weixin_txt"));
		phoneText = (TextView) findViewById(id("ln4_py_phone_txt"));
		
		CloseClickListener closeClickListener = new CloseClickListener();
		closeButton.setOnClickListener(closeClickListener);
		goodNameText.setText(goodName);
		// The U+FFE5 sign is followed by the divided amount, so 650 shows as that sign then 6.5.
		amountText.setText("\uffe5" + String.valueOf(amount / 100d));
		accountText.setText(AppState.userBean == null ? "" : AppState.userBean.getAccount());
		// Each contact row is hidden when its value is null or empty. Otherwise it shows label,
		// fullwidth colon and value, and the shared listener copies it (qq, weixin) or dials it
		// (phone) on tap.
		if(AppState.initialResult.qq == null || "".equals(AppState.initialResult.qq)){
			qqText.setVisibility(View.GONE);
		}else{
			qqText.setText(AppState.initialResult.txt_qq + "\uff1a" + AppState.initialResult.qq);
			qqText.setOnClickListener(closeClickListener);
		}
		if(AppState.initialResult.weixin == null || "".equals(AppState.initialResult.weixin)){
			weixinText.setVisibility(View.GONE);
		}else{
			weixinText.setText(AppState.initialResult.txt_weixin + "\uff1a" + AppState.initialResult.weixin);
			weixinText.setOnClickListener(closeClickListener);
		}
		if(AppState.initialResult.phone == null || "".equals(AppState.initialResult.phone)){
			phoneText.setVisibility(View.GONE);
		}else{
			phoneText.setText(AppState.initialResult.txt_phone + "\uff1a" + AppState.initialResult.phone);
			phoneText.setOnClickListener(closeClickListener);
		}
		

		// The panel stays invisible until showChannels has filled and sized it.
		backgroundLayout.setVisibility(RelativeLayout.INVISIBLE);
	}

	private void readExtras() {
		orderId = getIntent().getStringExtra("orderId");
		goodName = getIntent().getStringExtra("goodName");
		amount = getIntent().getLongExtra("amount", 0L);
		serverNo = getIntent().getStringExtra("serverNo"); 
		roleName = getIntent().getStringExtra("roleName");
		extension = getIntent().getStringExtra("extension");
		isFixed = getIntent().getBooleanExtra("is_fixed", true);
		roleLevel = getIntent().getStringExtra("role_level");
		roleId = getIntent().getStringExtra("roleId");

	}

	@Override
	public void showPayTips(PayChannel payChannel) {
		tipsText.setText(payChannel.getLnTips());
	}

	@Override
	public void showChannels(long newAmount, List<ChannelInfo> infoList) {
		// The presenter may return a different amount; it replaces the intent's value and is what
		// later payments and success results carry.
		amount = newAmount;
		
		// three channels fit into the visible scroll area
		int itemWidth = scrollView.getWidth() / 3;
		// Cleared first so a repeated call does not add duplicate items.
		scrollLayout.removeAllViews();
		
		ChannelClickListener channelClickListener = new ChannelClickListener();
		for(ChannelInfo channelInfo : infoList){
			View itemView = getLayoutInflater().inflate(layout("ln4_py_selector"), null);
			ImageView imageView = (ImageView) itemView.findViewById(id("ln4_py_selector_img"));
			TextView textView = (TextView) itemView.findViewById(id("ln4_py_selector_txt"));
			imageView.setImageResource(channelInfo.getIconResId());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			textView.setText(channelInfo.getName());
			// The ChannelInfo tag is how ChannelClickListener learns which channel was tapped.
			itemView.setTag(channelInfo);
			itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
			scrollLayout.addView(itemView);
			itemView.setOnClickListener(channelClickListener);
		}
		
		// More than three channels widen the panel. For four or five, the arrows are dropped and
		// their width reclaimed: five items with itemWidth 300, arrows 40 each and original width
		// 1000 give 2*300 - 80 + 1000 = 1520. For six or more, the panel grows by two items and
		// the arrows stay for scrolling.
		int size = infoList.size();
		if(size > 3){
			if(size <= 5){
				ViewGroup.LayoutParams layoutParams = backgroundLayout.getLayoutParams();
				int originWidth = layoutParams.width;
				layoutParams.width = (size - 3) * itemWidth - leftButton.getWidth() - rightButton.getWidth() + originWidth;
				leftButton.setVisibility(View.INVISIBLE);
				rightButton.setVisibility(View.INVISIBLE);
				leftButton.getLayoutParams().width = 0;
				rightButton.getLayoutParams().width = 0;
			}else{
				backgroundLayout.getLayoutParams().width += itemWidth * 2;
			}
		}
		// The slide listener keeps the channel count to derive item width from the scroll layout's
		// width.
		SlideClickListener slideClickListener = new SlideClickListener(infoList.size());
		leftButton.setOnClickListener(slideClickListener);
		rightButton.setOnClickListener(slideClickListener);
		// Over-scroll mode exists only from Gingerbread on; older devices get their fading edges
		// removed instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
	        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);  
		else
	        scrollView.setFadingEdgeLength(0);  
		
		backgroundLayout.setVisibility(RelativeLayout.VISIBLE);
	}

	@Override
	public void openWebPay(String url, long amount, String payIdentify) {
		WebViewActivity.startPay(this, url, amount, payIdentify);
		// This screen closes once web pay is handed off, leaving the result to the web screen.
		finish();
	}

	@Override
	public void startUpPay(String orderNo, String tnMode, long amount, String extension) {
        // If the SDK call cannot be made, the charge fails with code -106.
        if (!tryStartUpPay(this, orderNo, tnMode)) {
        	CallbackHelper.onChargeFailure(-106, string("ln4_py_uppay_not_support"));
        }
	}
	/**
	 * Looks up a class and its static five-argument method by names built from char codes via
	 * toText, then invokes it with this context, two nulls, the order number and mode. Any
	 * exception, such as the class being absent, is printed and yields false.
	 */
	private boolean tryStartUpPay(Context context, String tn, String tnMode) {
		try {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			Class cls = Class.forName(toText(new int[] { 99, 111, 109, 46, 117, 110, 105, 111, 110, 112, 97, 121, 46, 85, 80, 80, 97, 121, 65, 115, 115, 105, 115, 116, 69, 120 }));
			Method m = cls.getMethod(toText(new int[] { 115, 116, 97, 114, 116, 80, 97, 121 }), new Class[] { Context.class, String.class, String.class, String.class, String.class });

			m.invoke(null, new Object[] { context, null, null, tn, tnMode });
			return true;
		}catch (Exception e) {
			e.printStackTrace();
		} 
		return false;
	}

	@Override
	public void startAlipay(String orderNo, String partner, String privateKey, String notifyUrl, String callbackUrl, String key, long amount, String extension) {
		// Key, order number and partner are trimmed when non-null so surrounding whitespace does
		// not reach the payment; nulls pass through unchanged.
		if(privateKey != null)
			privateKey = privateKey.trim();
		if(orderNo != null)
			orderNo = orderNo.trim();

		AlipayPayment payment = AlipayPayment.create(this, partner != null ? partner.trim() : partner,
				privateKey, notifyUrl, callbackUrl, key);
		payment.pay(orderNo, goodName, string("ln4_py_pay_tips"), amount);
	}
	

	@Override
	public void showBulletin(String moreBulletin) {
		// A null bulletin shows nothing.
		if(moreBulletin != null){
			NoticeDialogActivity.start(this, string("ln4_py_bulletin"), moreBulletin);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Backing out counts as a user cancel, code -102.
		CallbackHelper.onChargeFailure(-102, string("ln4_py_cancel"));
	}

	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data);  
	    // Results without data are ignored and the screen stays open.
	    if (data == null) {
	        return;
	    }
	    // "pay_result" is compared ignoring case. success reports the amount with identify
	    // "upacp", fail gives -106 and cancel gives -102. Any non-null value, even an unknown one,
	    // finishes the screen.
	    String str = data.getExtras().getString("pay_result");  
	    if (str != null) {
	    	if(str.equalsIgnoreCase("success")){
		    	PayResult result = new PayResult();
		    	result.setAmount(amount);
		    	result.setPayIdentify("upacp");
		    	CallbackHelper.onChargeSuccess(result);
		    }else if(str.equalsIgnoreCase("fail")){
		    	CallbackHelper.onChargeFailure(-106, string("ln4_py_fail"));
		    }else if(str.equalsIgnoreCase("cancel")){
		    	CallbackHelper.onChargeFailure(-102, string("ln4_py_cancel"));
			}
	        finish();
	    }
	}  
	
	/**
	 * One listener handles the close button and the three contact rows, dispatching on view id.
	 */
	private class CloseClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if(closeButton.getId() == view.getId()){
				// Close both finishes and reports a cancel with code -102, the same as back.
				finish();
		    	CallbackHelper.onChargeFailure(-102, string("ln4_py_cancel"));
			}else if(qqText.getId() == view.getId()){
				copyAndToast(AppState.initialResult.qq, AppState.initialResult.txt_qq);
			}else if(weixinText.getId() == view.getId()){
				copyAndToast(AppState.initialResult.weixin, AppState.initialResult.txt_weixin);
			}else if(phoneText.getId() == view.getId()){
				call(AppState.initialResult.phone);
			}
		}

		void call(String phone) {
			systemCall(phone);
		}

		void copyAndToast(String content, String keyWord) {
			systemCopy(content);
			// The toast appends the row's label, such as txt_qq, to the copied message.
			ToastUtil.show(PyActivity.this, string("ln4_py_copied") + keyWord);
		}

	}
	
	private class ChannelClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			ChannelInfo channelInfo = (ChannelInfo) view.getTag();
			handleChannel(channelInfo);
		}

		private void handleChannel(ChannelInfo channelInfo) {
			// SDK channels dispatch on identify "upacp" or "alipay", while any channel not marked
			// SDK goes to web pay. Every path passes the current amount, which showChannels may
			// have replaced.
			if(channelInfo.isSdk()){
				if("upacp".equals(channelInfo.getIdentify())){
					payPresenter.payByUpPay(orderId, goodName, amount, channelInfo.getClientIdentify(), serverNo, roleId, roleName, roleLevel, extension);
				}else if("alipay".equals(channelInfo.getIdentify())){
					payPresenter.payByAlipay(orderId, goodName, amount, channelInfo.getClientIdentify(), serverNo, roleId, roleName, roleLevel, extension);
				}else if("weixin".equals(channelInfo.getIdentify())){
				}
			}else{
				payPresenter.payByWeb(orderId, goodName, amount, channelInfo.getClientIdentify(), serverNo, roleId, roleName, roleLevel, extension);
			}
		}

	}
	
	class SlideClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Item width is the layout's full width over the count, and offset is how far the view
			// sits past an item boundary.
			int itemWidth = scrollLayout.getWidth() / itemCount;
			int offset = scrollView.getScrollX() % itemWidth;
			if (v.getId() == leftButton.getId()) {
				// Left scrolls back to the previous boundary: itemWidth 300 and scrollX 450 give
				// offset 150 and a scroll of -450, landing at 0.
				scrollView.smoothScrollBy(-offset - itemWidth, 0);
				disableButtons();
			} else if (v.getId() == rightButton.getId()) {
				disableButtons();
				// Right skips to the boundary after the next one: scrollX 450 gives 600 - 150 =
				// 450, landing at 900. From an exact boundary it moves one item.
				scrollView.smoothScrollBy(offset != 0 ? 2 * itemWidth - offset : itemWidth, 0);
			}
		}

		/**
		 * Buttons and scrolling are disabled for 250 ms during the smooth scroll, so a second tap
		 * cannot compute offset mid-scroll; SlideResetTask re-enables them.
		 */
		private void disableButtons() {
			leftButton.setEnabled(false);
			rightButton.setEnabled(false);
			scrollView.setEnabled(false);
			scrollView.postDelayed(new SlideResetTask(this), 250L);
		}
		
		private int itemCount;

		public SlideClickListener(int itemCount) {
			this.itemCount = itemCount;
		}
	}

	/**
	 * 滑动结束后恢复左右按钮和滚动
	 */
	class SlideResetTask implements Runnable {
		final SlideClickListener listener;

		SlideResetTask(SlideClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			leftButton.setEnabled(true);
			rightButton.setEnabled(true);
			scrollView.setEnabled(true);
		}
	}

	/**
	 * Builds a string by appending each int as one char, in order.
	 */
	public static String toText(int[] is) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < is.length; i++) {
			sb.append((char) is[i]);
		}
		return sb.toString();
	}

}
