/*
 * Modal dialog that takes a six-digit withdrawal password twice, in two CFCA SipBox secure inputs,
 * and returns their encrypted values through a SipBoxInterface. showInstance stores the callback
 * before showing, so both createSipBox calls in onCreateDialog can read its config and set each
 * box's cipher type and server random key. Six digits in the first box move focus to the second.
 * Six in the second, or the confirm button, run checkPassword, which on success passes a JSON of
 * both boxes' encrypted results to determine and then dismisses. The dialog, errorTips and
 * sipInitFailed are shared between creation and checking.
 */
package com.SolteZo.bs.bankcard.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;
import cfca.mobile.sip.SipResult;

import com.SolteZo.bs.bankcard.delegate.SipBoxInterface;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.lorvatix.mobile.boc.mlog.CodeException;
import com.mobile.ticket.scan.R;

public class SecretInputFragment extends DialogFragment {

    /**
     * Null unless showInstance set it; with null, createSipBox skips cipher setup, and
     * checkPassword sends nothing but still dismisses.
     */
    private SipBoxInterface boxInterface = null;
    private Dialog dialog = null;
    private TextView errorTips = null;

    private SipBox inputSip = null, determineSip = null;

    /**
     * Set when either box's setup throws CodeException and never reset, so checkPassword refuses
     * to send for the rest of this dialog's life.
     */
    private boolean sipInitFailed = false;

    public SecretInputFragment() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.SolteZo.common.R.layout.fragment_sip_box);
        // Outside taps are ignored; the back key is not blocked here and closes the dialog without
        // calling boxInterface.cancel.
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout contentLayout = (LinearLayout) dialog.findViewById(R.id.content);

        // Must be looked up before createSipBox runs, because a setup failure there writes to
        // errorTips.
        errorTips = (TextView) dialog.findViewById(com.SolteZo.common.R.id.errorTips);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so this is 10 px above and below each box, not dp.
        layoutParams.setMargins(0, 10, 0, 10);
        inputSip = createSipBox("inputSip");
        inputSip.setHint("铁路e卡通6位取款密码");
        contentLayout.addView(inputSip, layoutParams);
        determineSip = createSipBox("determineSip");
        determineSip.setHint("请再次输入6位取款密码");
        contentLayout.addView(determineSip, layoutParams);

        inputSip.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the box itself rather than s; the length tops out at 6 because
                // createSipBox sets that as the maximum.
                if (inputSip.getText().length() == 6) {
                    // requestFocus is ignored on views that are not focusable, so both flags are
                    // set first.
                    determineSip.setFocusable(true);
                    determineSip.setFocusableInTouchMode(true);
                    determineSip.requestFocus();
                }
            }
        });
        determineSip.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (determineSip.getText().length() == 6) {

                    // Six confirmation digits submit automatically; the keyboard is hidden first,
                    // and a failed check leaves the dialog open for re-entry.
                    determineSip.hideSecurityKeyBoard();

                    checkPassword();
                }
            }
        });
        inputSip.setFocusable(true);
        inputSip.setFocusableInTouchMode(true);
        inputSip.requestFocus();

        Button cancelBtn = (Button) dialog.findViewById(com.SolteZo.common.R.id.bocCancelBtn);
        Button determineBtn = (Button) dialog.findViewById(com.SolteZo.common.R.id.bocDetermineBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                determineSip.hideSecurityKeyBoard();
                inputSip.hideSecurityKeyBoard();
                // Cancel is reported only when a callback is attached; the dialog closes either
                // way.
                if (boxInterface != null) {
                    boxInterface.cancel();
                }
                dialog.dismiss();
            }
        });
        determineBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                // Runs the same check as the automatic submit, so the user can retry after
                // correcting an error.
                checkPassword();
            }
        });
        return dialog;
    }

    public static void showInstance(FragmentManager manager, SipBoxInterface boxInterface) {
        SecretInputFragment fragment = new SecretInputFragment();
        // Assigned directly before show(); onCreateDialog runs later during the fragment
        // transaction, so createSipBox already sees the callback.
        fragment.boxInterface = boxInterface;
        // Each call adds a new instance under this tag; nothing here checks for one already
        // showing.
        fragment.show(manager, "showSipBoxDialog");
    }


    private SipBox createSipBox(String tag) {
        SipBox sipBox = new SipBox(getActivity());
        sipBox.setTextColor(0xFF000000);//设定输入框的字体颜色
        sipBox.setKeyBoardType(1);
        sipBox.setPasswordMaxLength(6);    //设定密码最大长度为6
        sipBox.setHintTextColor(0xFF888888); // 输入框的textHint颜色
        sipBox.setGravity(Gravity.CENTER_VERTICAL); // 输入框输入文字垂直居中
        sipBox.setBackgroundResource(com.SolteZo.common.R.drawable.sip_border);


        sipBox.setIsKeyBoardShowWithSecurity(true);

        sipBox.setTag(tag);
        sipBox.setKeyboardTitle("<铁路e卡通安全键盘>", 0xFF000000);
        sipBox.setSipDelegator(new CFCASipDelegator() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            /**
             * 当键盘显示之前会调用该方法
             * @param sipBox
             * @param sipKeyboardHeight 键盘的高度
             */
            @Override
            public void beforeKeyboardShow(SipBox sipBox, int sipKeyboardHeight) {
                // 上移对话框的位置，防止键盘遮挡住用户的输入框：
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // For a keyboard 800 px tall: 800 × 0.382 = 305.6, cast to 305, so y = -305,
                // lifting the window by about 38% of the keyboard height.
                lp.y = -(int) (sipKeyboardHeight * 0.382);
                window.setAttributes(lp);
            }

            @Override
            public void afterKeyboardHidden(SipBox sipBox, int height) {
                //键盘隐藏之后将界面恢复
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Zero is the window's default offset, which undoes the lift from
                // beforeKeyboardShow.
                lp.y = 0;
                window.setAttributes(lp);
            }

            @Override
            public void afterClickDown(SipBox sipBox) {
            }
        });

        sipBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // 初始化
        if (boxInterface != null && boxInterface.getSystemConfig() != null) {
            // Both boxes read the same config; with no callback or no config, a box gets no cipher
            // type or random key.
            try {
                JSONObject param = boxInterface.getSystemConfig();
                String randomKey = param.getString("randomKey");
                // getInteger yields an Integer, so a missing cipherType or serverRandomCipherType
                // throws NullPointerException on unboxing, which the CodeException handler below
                // does not catch.
                int cipherType = param.getInteger("cipherType");
                int serverRandomCipherType = param.getInteger("serverRandomCipherType");

                // 设置输出值与输出类型，
                sipBox.setOutputValueType(2);
                // 设置密码控件的加密方式
                sipBox.setCipherType(cipherType);

                // 设置服务端随机数用于和手机端生成加密的认证串
                sipBox.setRandomKey_S(randomKey, serverRandomCipherType);

            } catch (CodeException e) {
                //初始化失败
                e.printStackTrace();
                // The error shows while the dialog is still being built; checkPassword later
                // blocks submission through this flag.
                sipInitFailed = true;
                errorTips.setVisibility(View.VISIBLE);
                errorTips.setText("密码加密失败，请稍后再试");
            }

        }
        return sipBox;
    }

    /**
     * Checks run in order: first-entry length, confirmation length, equality, then box setup. Only a passing
     * check sends the result and closes the dialog. Any failure shows errorTips and leaves the
     * dialog open.
     */
    private void checkPassword() {
        if (inputSip.getText().toString().length() < 6) {
            errorTips.setVisibility(View.VISIBLE);
            errorTips.setText("请输入六位取款密码");
        } else if (determineSip.getText().toString().length() < 6) {
            errorTips.setVisibility(View.VISIBLE);
            errorTips.setText("两次输入密码不一致，请重新输入");
        } else {
            try {
                // The comparison happens inside the SipBox controls; a CodeException here is
                // reported as an encryption failure.
                boolean equals = determineSip.inputEqualsWith(inputSip);
                if (!equals) {
                    errorTips.setVisibility(View.VISIBLE);
                    errorTips.setText("两次输入密码不一致，请重新输入");
                    return;
                }
            } catch (CodeException e) {
                e.printStackTrace();

                errorTips.setVisibility(View.VISIBLE);
                errorTips.setText("密码加密失败，请稍后再试");
                return;
            }

            // This is checked after equality, so after a failed setup, 123456 then 123457 still
            // shows the mismatch text, while 123456 twice shows the encryption failure.
            if (sipInitFailed) {
                errorTips.setVisibility(View.VISIBLE);
                errorTips.setText("密码加密失败，请稍后再试");
                return;
            }

            determineSip.hideSecurityKeyBoard();
            inputSip.hideSecurityKeyBoard();
            try {
                // Each SipResult gives an encrypted password and an encrypted random number; the
                // first box's pair goes under the cardPwd keys and the second's under the cardAuth
                // keys.
                SipResult determineRs = determineSip.getValue();
                SipResult inputRs = inputSip.getValue();
                if (boxInterface != null) {
                    JSONObject result = new JSONObject();
                    result.put("cardPwdRandomCR", inputRs.getEncryptRandomNum());
                    result.put("cardEncryptPwdRes", inputRs.getEncryptPassword());
                    result.put("cardAuthPwdRandomCR", determineRs.getEncryptRandomNum());
                    result.put("cardAuthEncryptPwdRes", determineRs.getEncryptPassword());
                    boxInterface.determine(result);
                }
            } catch (CodeException e) {
                // The keyboards are already hidden here, yet the dialog stays open so the user can
                // retry.
                errorTips.setVisibility(View.VISIBLE);
                errorTips.setText("密码加密失败，请稍后再试");
                return;
            }

            // Reached after determine, or, with no callback, after sending nothing.
            dialog.dismiss();

        }
    }
}
