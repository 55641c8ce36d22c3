// Stand-in for the secure keyboard: a popup under the SipBox's window whose keys (built by
// KeyListBuilder from a KeyboardLayout) put each typed character into the box's SipCryptor store
// and show it in the box through KeyboardListener2 (the box shows a bullet).
package com.lorvatix.mobile.sipkeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cfca.mobile.sip.SipBox;

import com.lorvatix.mobile.boc.mlog.CodeException;
import com.lorvatix.mobile.common.Matchers;
import com.lorvatix.mobile.common.Swappable;
import com.lorvatix.mobile.sipcryptor.JniResult;
import com.lorvatix.mobile.sipcryptor.SipCryptor;
import com.lorvatix.mobile.sipcryptor.SipCryptorJni;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

public class SipKeyboard {
    public static DisorderType defaultDisorderType = DisorderType.NONE;
    private static String defaultTitle = "安全键盘";
    private static String defaultDoneText = "完成";

    public final SipParams params;
    public final SipCryptor cryptor = new SipCryptor();
    public int inputLength;
    public boolean isShowing;
    public Board currentKeyboard, qwertKeyboard, symbolKeyboard, numberKeyboard;
    public KeyboardView keyboardView;
    public LinearLayout containerView;
    public View rootView, headerView, bodyView;
    public TextView titleView, doneKeyView, popView;

    private final Activity activity;
    private final SipBox box;
    private final int width, height;
    private PopupWindow popup;

    public SipKeyboard(Activity activity, SipBox box, int width, int height, SipParams params) {
        this.activity = activity;
        this.box = box;
        this.width = width;
        this.height = height;
        this.params = params;
        popView = new TextView(activity);
        headerView = createHeaderView();
        bodyView = createBodyView();
    }

    public static void setTitleAndDoneKey(String title, String doneText) {
        defaultTitle = title;
        defaultDoneText = doneText;
    }

    public static void setDefaultDisorderType(DisorderType type) {
        defaultDisorderType = type;
    }

    public View createHeaderView() {
        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        CharSequence title = titleView == null ? defaultTitle : titleView.getText();
        titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setVisibility(params.keyboardShowWithSecurity ? View.VISIBLE : View.INVISIBLE);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        CharSequence done = doneKeyView == null ? defaultDoneText : doneKeyView.getText();
        doneKeyView = new TextView(activity);
        doneKeyView.setText(done);
        doneKeyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        doneKeyView.setPadding(24, 16, 24, 16);
        doneKeyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                box.afterClickDown();
            }
        });
        header.addView(doneKeyView);
        return header;
    }

    public View createBodyView() {
        keyboardView = new KeyboardView(activity, this);
        keyboardView.setBackgroundColor(params.keyboardBackgroundColor);
        return keyboardView;
    }

    public Board createNumberKeyboard() {
        numberKeyboard = new Board(new KeyboardLayout(new int[][]{
                KeyboardLayout.codes("123"), KeyboardLayout.codes("456"), KeyboardLayout.codes("789"),
                KeyboardLayout.codes("", -3, '0', -5)}, width, height), params);
        return numberKeyboard;
    }

    public Board createQwertKeyboard() {
        qwertKeyboard = new Board(new KeyboardLayout(new int[][]{
                KeyboardLayout.codes("1234567890"), KeyboardLayout.codes("qwertyuiop"),
                KeyboardLayout.codes("asdfghjkl"), KeyboardLayout.codes("zxcvbnm", -5),
                KeyboardLayout.codes("", -2, ' ', -3)}, width, height), params);
        return qwertKeyboard;
    }

    public void createSymbolKeyboard() {
        symbolKeyboard = new Board(new KeyboardLayout(new int[][]{
                KeyboardLayout.codes("!@#$%^&*()"), KeyboardLayout.codes("-_=+[]{}\\|"),
                KeyboardLayout.codes(";:'\",.<>/?"), KeyboardLayout.codes("~`", -5),
                KeyboardLayout.codes("", -2, ' ', -3)}, width, height), params);
    }

    public void setCipherType(int type) {
        params.cipherType = type;
    }

    public void setKeyAnimation(boolean enabled) {
        params.keyAnimationEnabled = enabled;
    }

    public void setRegularExpression(String expression) throws CodeException {
        try {
            Pattern.compile(expression);
        } catch (RuntimeException e) {
            throw new CodeException(-2147024809, "invalid regular expression: " + expression);
        }
        params.regularExpression = expression;
    }

    public void setServerRandom(String serverRandom, int type) throws CodeException {
        JniResult r = SipCryptorJni.SetServerRandom(cryptor.handle, serverRandom, type);
        if (r.getErrorCode() != 0) {
            throw new CodeException(r.getErrorCode(), "error in SipCryptor.setServerRandom()");
        }
    }

    public void refreshKeyboard() {
        keyboardView.show(currentKeyboard);
    }

    public void showKeyboard() {
        if (currentKeyboard == null) {
            currentKeyboard = params.keyboardType == SIPKeyboardType.NUMBER_KEYBOARD
                    ? (numberKeyboard != null ? numberKeyboard : createNumberKeyboard())
                    : (qwertKeyboard != null ? qwertKeyboard : createQwertKeyboard());
        }
        if (containerView == null) {
            containerView = new LinearLayout(activity);
            containerView.setOrientation(LinearLayout.VERTICAL);
            containerView.setBackgroundColor(params.keyboardBackgroundColor);
        }
        if (headerView.getParent() != containerView || bodyView.getParent() != containerView) {
            containerView.removeAllViews();
            for (View v : new View[]{headerView, bodyView}) {
                if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
            }
            containerView.addView(headerView);
            containerView.addView(bodyView, width, height);
        }
        rootView = containerView;
        refreshKeyboard();
        if (popup == null) {
            popup = new PopupWindow(containerView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (isShowing) {
                        isShowing = false;
                        box.onKeyboardDismiss();
                    }
                }
            });
        }
        popup.setOutsideTouchable(params.outsideDisappear);
        isShowing = true;
        box.onKeyboardShown();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (isShowing && !popup.isShowing() && box.getWindowToken() != null) {
                    popup.showAtLocation(box.getRootView(), Gravity.BOTTOM, 0, 0);
                }
            }
        };
        if (box.getWindowToken() != null) {
            show.run();
        } else {
            box.post(show);
        }
    }

    public void hideKeyboard() {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        box.onKeyboardDismiss();
    }

    void onKey(int code) {
        if (code == -5) {
            if (inputLength > 0 && SipCryptorJni.DeleteLastCharacter(cryptor.handle).getErrorCode() == 0) {
                inputLength--;
                box.onLastCharacterDeleted();
            }
        } else if (code == -3) {
            hideKeyboard();
        } else if (code == -2) {
            if (symbolKeyboard == null) createSymbolKeyboard();
            if (qwertKeyboard == null) createQwertKeyboard();
            currentKeyboard = currentKeyboard == symbolKeyboard ? qwertKeyboard : symbolKeyboard;
            refreshKeyboard();
        } else if (inputLength < params.maxLength) {
            String c = String.valueOf((char) code);
            if (SipCryptorJni.InsertCharacter(cryptor.handle, c).getErrorCode() == 0) {
                inputLength++;
                box.onInsertCharacters(c);
            }
        }
    }

    /** One layout's keys. */
    public static class Board {
        final KeyListBuilder builder;
        List<Key> keys;

        Board(KeyboardLayout layout, SipParams p) {
            builder = new KeyListBuilder(layout, p.normalKeyNormalColor, p.normalKeyPressedColor,
                    p.functionKeyNormalColor, p.functionKeyPressedColor);
            keys = builder.buildKeys();
        }

        /** ONLY_DIGITAL shuffles the digit keys among their places (picked by KeySetMatcher). */
        public void setDisorderType(DisorderType type) {
            keys = builder.buildKeys();
            if (type != DisorderType.ONLY_DIGITAL) {
                return;
            }
            Set<Integer> digits = new HashSet<>();
            for (int c = '0'; c <= '9'; c++) digits.add(c);
            KeySetMatcher matcher = new KeySetMatcher(digits, new Matchers.ElementMatcher() {
                @Override
                public boolean matches(Swappable item, Object element) {
                    return ((Key) item).getCode() == (Integer) element;
                }
            });
            List<Key> digitKeys = new ArrayList<>();
            for (Key k : keys) if (matcher.matches(k)) digitKeys.add(k);
            Random random = new Random();
            for (int i = digitKeys.size() - 1; i > 0; i--) digitKeys.get(i).swapWith(digitKeys.get(random.nextInt(i + 1)));
        }

        public void setNormalKeyColors(int normal, int pressed) {
            recolor(builder.normalKeyIcons, normal, pressed, true);
        }

        public void setFunctionKeyColors(int normal, int pressed) {
            recolor(builder.specialKeyIcons, normal, pressed, false);
        }

        private void recolor(Object old, int normal, int pressed, boolean normalKeys) {
            if (normalKeys) builder.setNormalIcons(normal, pressed); else builder.setSpecialIcons(normal, pressed);
            for (Key k : keys) {
                if (k.icons == old) k.icons = normalKeys ? builder.normalKeyIcons : builder.specialKeyIcons;
            }
        }
    }

    /** The keys of the current layout, one view each at the key's place. */
    public static class KeyboardView extends FrameLayout {
        private final SipKeyboard keyboard;
        private Board board;

        KeyboardView(Context context, SipKeyboard keyboard) {
            super(context);
            this.keyboard = keyboard;
        }

        void show(Board b) {
            board = b;
            invalidateAllKeys();
        }

        public void invalidateAllKeys() {
            removeAllViews();
            if (board == null) {
                return;
            }
            for (final Key k : board.keys) {
                TextView t = new TextView(getContext());
                t.setText(k.getCode() == -2 && board == keyboard.symbolKeyboard ? k.getMainLabel() : k.getLabel());
                t.setGravity(Gravity.CENTER);
                t.setTextColor(k.getTextColor());
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, k.keyTextSize);
                StateListDrawable bg = new StateListDrawable();
                bg.addState(new int[]{android.R.attr.state_pressed}, k.icons[1]);
                bg.addState(new int[0], k.icons[0]);
                t.setBackground(bg);
                t.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        keyboard.onKey(k.getCode());
                    }
                });
                LayoutParams lp = new LayoutParams((int) k.getWidth(), (int) k.getHeight());
                lp.leftMargin = (int) k.getX();
                lp.topMargin = (int) k.getY();
                addView(t, lp);
            }
            invalidate();
        }
    }
}
