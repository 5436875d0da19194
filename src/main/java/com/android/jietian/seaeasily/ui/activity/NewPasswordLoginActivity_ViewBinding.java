/*
 * Binds the views of the new password login screen to the matching fields of
 * NewPasswordLoginActivity, and clears them again. The constructor looks up every view by its
 * resource id inside the given source view and stores it straight into the activity's fields.
 * unbind() reverses this by nulling each of those same fields. The two must be called in that
 * order, and unbind() only once, because the second call finds target already null and throws.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

/**
 * Each instance belongs to one activity. It stays valid from the constructor until unbind(), after
 * which it cannot be reused.
 */
public class NewPasswordLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(). This field is the flag that stops a second
     * unbind, and it is why the instance cannot bind again.
     */
    private NewPasswordLoginActivity target;

    /**
     * Must run on the UI thread, because it reads the view tree under source. Every lookup is
     * "required", so a layout missing any one of these ids stops binding at that lookup with an
     * exception. The quoted "field 'x'" text is used only to name the missing field in that error
     * message.
     */
    @UiThread
    public NewPasswordLoginActivity_ViewBinding(NewPasswordLoginActivity target, View source) {
        this.target = target;

        // Each lookup also casts the found view to the given class. For example, if et_phone were
        // a TextView rather than an EditText in the layout, the cast fails and binding stops at
        // that line.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
        target.rlLoginText = Utils.findRequiredViewAsType(source, R.id.rl_login_text, "field 'rlLoginText'", RelativeLayout.class);
        target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.ivPhoneDelete = Utils.findRequiredViewAsType(source, R.id.iv_phone_delete, "field 'ivPhoneDelete'", ImageView.class);
        // The type1/type2 layout pairs hold separate phone and SMS-code rows. Both sets are bound
        // here regardless of which login mode is shown first.
        target.rlPhoneType1 = Utils.findRequiredViewAsType(source, R.id.rl_phone_type1, "field 'rlPhoneType1'", RelativeLayout.class);
        target.ivPhoneSms = Utils.findRequiredViewAsType(source, R.id.iv_phone_sms, "field 'ivPhoneSms'", ImageView.class);
        target.etPhoneSms = Utils.findRequiredViewAsType(source, R.id.et_phone_sms, "field 'etPhoneSms'", EditText.class);
        target.tvGetSMScode = Utils.findRequiredViewAsType(source, R.id.tv_getSMScode, "field 'tvGetSMScode'", TextView.class);
        target.rlPhoneType2 = Utils.findRequiredViewAsType(source, R.id.rl_phone_type2, "field 'rlPhoneType2'", RelativeLayout.class);
        target.ivPassword = Utils.findRequiredViewAsType(source, R.id.iv_password, "field 'ivPassword'", ImageView.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.ivPasswordDelete = Utils.findRequiredViewAsType(source, R.id.iv_password_delete, "field 'ivPasswordDelete'", ImageView.class);
        target.rlPasswordType1 = Utils.findRequiredViewAsType(source, R.id.rl_password_type1, "field 'rlPasswordType1'", RelativeLayout.class);
        target.ivPasswordSms = Utils.findRequiredViewAsType(source, R.id.iv_password_sms, "field 'ivPasswordSms'", ImageView.class);
        target.etPasswordSms = Utils.findRequiredViewAsType(source, R.id.et_password_sms, "field 'etPasswordSms'", EditText.class);
        target.ivPasswordDeleteSms = Utils.findRequiredViewAsType(source, R.id.iv_password_delete_sms, "field 'ivPasswordDeleteSms'", ImageView.class);
        target.rlPasswordType2 = Utils.findRequiredViewAsType(source, R.id.rl_password_type2, "field 'rlPasswordType2'", RelativeLayout.class);
        target.tvVerifycodeLogin = Utils.findRequiredViewAsType(source, R.id.tv_verifycode_login, "field 'tvVerifycodeLogin'", TextView.class);
        target.llVertifyLogin = Utils.findRequiredViewAsType(source, R.id.ll_vertify_login, "field 'llVertifyLogin'", LinearLayout.class);
        target.tvPasswordLogin = Utils.findRequiredViewAsType(source, R.id.tv_password_login, "field 'tvPasswordLogin'", TextView.class);
        target.llPasswordLogin = Utils.findRequiredViewAsType(source, R.id.ll_password_login, "field 'llPasswordLogin'", LinearLayout.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.ivLoginProtocol = Utils.findRequiredViewAsType(source, R.id.iv_login_protocol, "field 'ivLoginProtocol'", ImageView.class);
        target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
        target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
        target.rlAgreement = Utils.findRequiredViewAsType(source, R.id.rl_agreement, "field 'rlAgreement'", RelativeLayout.class);
        // The plain agreement row and its Sms copy are bound as separate views. Code that toggles
        // the agreement checkbox must update the Sms pair too if both modes are used.
        target.tvAgreeSms = Utils.findRequiredViewAsType(source, R.id.tv_agree_sms, "field 'tvAgreeSms'", TextView.class);
        target.tvAgreementSms = Utils.findRequiredViewAsType(source, R.id.tv_agreement_sms, "field 'tvAgreementSms'", TextView.class);
        target.llAgree = Utils.findRequiredViewAsType(source, R.id.ll_agree, "field 'llAgree'", LinearLayout.class);
        target.ivLoginProtocolSms = Utils.findRequiredViewAsType(source, R.id.iv_login_protocol_sms, "field 'ivLoginProtocolSms'", ImageView.class);
        target.rlAgreementSms = Utils.findRequiredViewAsType(source, R.id.rl_agreement_sms, "field 'rlAgreementSms'", RelativeLayout.class);
        target.ivWechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
        target.llWechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
        target.ivQq = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'ivQq'", ImageView.class);
        target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
        target.llThirdLogin = Utils.findRequiredViewAsType(source, R.id.ll_third_login, "field 'llThirdLogin'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewPasswordLoginActivity target = this.target;
        // Guards against double unbinding. On the second call target is null here, and the
        // exception is thrown before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so this binding no longer refers to the activity
        // even though the activity still exists.
        this.target = null;

        // Every field set by the constructor is nulled here, in the same order. A view field added
        // to one list needs the matching line in the other.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvLoginTitle = null;
        target.rlLoginText = null;
        target.ivPhone = null;
        target.etPhone = null;
        target.ivPhoneDelete = null;
        target.rlPhoneType1 = null;
        target.ivPhoneSms = null;
        target.etPhoneSms = null;
        target.tvGetSMScode = null;
        target.rlPhoneType2 = null;
        target.ivPassword = null;
        target.etPassword = null;
        target.ivPasswordDelete = null;
        target.rlPasswordType1 = null;
        target.ivPasswordSms = null;
        target.etPasswordSms = null;
        target.ivPasswordDeleteSms = null;
        target.rlPasswordType2 = null;
        target.tvVerifycodeLogin = null;
        target.llVertifyLogin = null;
        target.tvPasswordLogin = null;
        target.llPasswordLogin = null;
        target.tvLogin = null;
        target.ivLoginProtocol = null;
        target.tvAgree = null;
        target.tvAgreement = null;
        target.tvForgetPassword = null;
        target.rlAgreement = null;
        target.tvAgreeSms = null;
        target.tvAgreementSms = null;
        target.llAgree = null;
        target.ivLoginProtocolSms = null;
        target.rlAgreementSms = null;
        target.ivWechat = null;
        target.llWechat = null;
        target.ivQq = null;
        target.llQq = null;
        target.llThirdLogin = null;
    }
}
