/*
 * Payment screen showing the product and amount, an optional coupon entry and a card tip
 * animation. showCharge and showChargeWithCoupon switch between the plain charge block and the
 * discounted block; clicks on the coupon entry reach the CouponClickListener through
 * PayClickListener. startTipAnimation begins a cycle in which PayAnimationListener and
 * RestartAnimationTask replay the card animation until animationCount reaches 8888.
 */
package com.fenterel.nen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.pay.ResourceIds;
import com.fenterel.nen.api.model.Order;
import com.fenterel.nen.net.model.CouponInfo;
import com.fenterel.nen.utils.PriceFormatter;

/**
 * 缴费展示
 */
public class PayView extends RelativeLayout {
    private TextView productNameView;
    private TextView moneyView;
    private ImageView tipsCard;
    private ImageView tipsPhone;
    /**
     * Package-visible so PayAnimationListener can hide and show it around each run.
     */
    ImageView tipsSuccess;
    /**
     * Counts finished runs; PayAnimationListener increments it and stops replaying at 8888.
     */
    int animationCount = 0; // 不让动画一直重复。
    private View chargeView;
    private View couponView;   // 使用代金券
    private View chargeWithCouponView;
    /**
     * Package-visible so PayClickListener can call it; null means coupon clicks are ignored.
     */
    CouponClickListener couponListener;

    public PayView(Context context) {
        super(context);
    }

    public PayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        productNameView = (TextView) findViewById(ResourceIds.Ids.product_name);
        moneyView = (TextView) findViewById(ResourceIds.Ids.money);
        tipsCard = (ImageView) findViewById(ResourceIds.Ids.tips_card);
        tipsPhone = (ImageView) findViewById(ResourceIds.Ids.tips_phone);
        tipsSuccess = (ImageView) findViewById(ResourceIds.Ids.tips_success);
        chargeView = findViewById(ResourceIds.Ids.charge);
        couponView = findViewById(ResourceIds.Ids.coupon);
        chargeWithCouponView = findViewById(ResourceIds.Ids.charge_with_coupon);
        // The layout must contain all these ids; the with-coupon text views are looked up later,
        // on each showChargeWithCoupon call.
        couponView.setOnClickListener(new PayClickListener(this));
    }

    public void setOnCouponClieckedListener(CouponClickListener listener) {
        this.couponListener = listener;
    }


    public interface CouponClickListener {
        void onCouponClick();
    }

    public void showCharge(Order order) {
        chargeView.setVisibility(View.VISIBLE);
        couponView.setVisibility(View.VISIBLE);
        chargeWithCouponView.setVisibility(View.GONE);
        productNameView.setText(order.getProductName());
        moneyView.setText(PriceFormatter.formatPrice(getContext(), order.getMoney()));
    }

    /**
     * 显示使用代金券后的应缴费用。
     */
    public void showChargeWithCoupon(Order order, CouponInfo couponInfo) {
        chargeView.setVisibility(View.GONE);
        couponView.setVisibility(View.GONE);
        chargeWithCouponView.setVisibility(View.VISIBLE);

        ((TextView) findViewById(ResourceIds.Ids.product_name_with_coupon)).setText(order.getProductName());
        ((TextView) findViewById(ResourceIds.Ids.origin_money)).setText(PriceFormatter.formatPrice(getContext(), order.getMoney()));
        ((TextView) findViewById(ResourceIds.Ids.coupon_amount)).setText(PriceFormatter.formatPrice(getContext(), couponInfo.getAmount()));
        // Both strings must be whole numbers, since Integer.valueOf throws on anything else and
        // nothing here catches it. Example: money "1000" and coupon "300" give 700, shown as "7"
        // plus the unit.
        int pay = Integer.valueOf(order.getMoney()) - Integer.valueOf(couponInfo.getAmount());
        // A coupon larger than the price clamps to 0; for example 1000 - 1500 gives 0, which
        // PriceFormatter shows as "0.00 " plus the unit.
        if (pay < 0) {
            pay = 0;
        }
        ((TextView) findViewById(ResourceIds.Ids.pay_amount)).setText(PriceFormatter.formatPrice(getContext(), String.valueOf(pay)));
    }

    public void resetTips() {
        // Resetting the count lets a new full cycle of runs start.
        animationCount = 0;
        startTipAnimation();
    }

    /**
     * 启动卡片的提醒动画。
     */
    final void startTipAnimation() {
        tipsCard.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), ResourceIds.Anims.sds_guide_card);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());  // 开始和结束放慢。
        // A fresh listener is attached on every start; the count lives on this view, so it carries
        // across runs.
        animation.setAnimationListener(new PayAnimationListener(this));
        tipsCard.startAnimation(animation);
    }


}
