/*
 * An EditText that shows only masked placeholders while a separate on-screen SipKeyboard holds the
 * real input, which a native cryptor encrypts. Touch, focus gain and the D-pad centre key all lead
 * to showSecurityKeyBoard, which hides the system input method, applies the disorder type to the
 * layouts and shows the keyboard. The keyboard then calls back through the KeyboardListener2
 * methods, which edit the displayed text on the UI thread and forward done, shown and dismissed
 * events to the optional delegator. Setters write into the sipParams object the keyboard was built
 * with, and some also push the value to the live keyboard. getValue needs setRandomKey_S to have
 * been called first; it then reads ciphertext and client random from the native handle.
 */
package cfca.mobile.sip;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvatix.mobile.util.DisplayUtil2;
import com.lorvatix.mobile.boc.mlog.CodeException;
import com.lorvatix.mobile.boc.mlog.MLog;
import com.lorvatix.mobile.sipcryptor.JniResult;
import com.lorvatix.mobile.sipcryptor.SipCryptor;
import com.lorvatix.mobile.sipcryptor.SipCryptorJni;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.EncryptedResult;
import com.lorvatix.mobile.sipkeyboard.KeyboardListener2;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.lorvatix.mobile.sipkeyboard.SipKeyboard;
import com.lorvatix.mobile.sipkeyboard.SipParams;

/**
 * 安全控件，用于展示用户输入的内容
 */
public class SipBox extends EditText implements KeyboardListener2 {
    //算法类型 SM2
    public static final int Algorithm_SM2 = 0x000;
    //算法类型 RSA1024
    public static final int Algorithm_RSA1024 = 0x001;
    //算法类型 rsa open platform
    public static final int Algorithm_RSA1024_OPEN_PLATFORM = 0x002;
    
    // 服务器随机数加密类型 SM4
    public static final int SIPKIT_SERVER_RANDOM_CIPHER_TYPE_SM4 = 0;
    // 服务器随机数加密类型 3DES
    public static final int SIPKIT_SERVER_RANDOM_CIPHER_TYPE_3DES = 1;

    //完整键盘
    public static final int COMPLETE_KEYBOARD = 0;
    //数字键盘
    public static final int NUMBER_KEYBOARD = 1;
    /**
     * Restored after touch and D-pad handling, which switch the box to TYPE_NULL for the duration
     * of the event.
     */
    private static int defaultInputType = InputType.TYPE_CLASS_TEXT;

    /**
     * Appended to the activity's files directory in initialize and handed to MLog.init together
     * with LOG_MAX_SIZE.
     */
    private static final String LOG_FILE_NAME = "/cfcalog.log";
    private static final int LOG_MAX_SIZE = 100 * 1024; // 日志文件最大为100K
    // 用于展示的符号
    private static final String BULLET = "\u2022";
    // 明文字符延迟遮盖时间
    private static final int CURSOR_DELAY_MS = 1000;
    // 默认值
    private static final int DEFAULT_VALUE = 0;
    // 版本号
    private static final int version = 311000001;
    /**
     * Optional receiver of done, shown and hidden events; every callback except clickDoneButton
     * checks it for null first.
     */
    private CFCASipDelegator sipDelegator;
    // Activity 上下文
    private Activity activity;
    // 键盘宽度
    private int keyboardWidth;
    // 键盘高度
    private int keyboardHeight;
    // 键盘偏移量Y
    private int keyboardOffsetY;
    // 键盘对象
    private SipKeyboard keyboard;

    /**
     * Created only in initialize when the context is an Activity and passed to the SipKeyboard
     * constructor; getValue and clearText read encryption settings through keyboard.params instead
     * of this field.
     */
    private SipParams sipParams;

    // 遮盖最后一个字符的任务
    private Runnable hideCursorTask = new Runnable() {
        @Override
        public void run() {
            maskLastCharacter();
        }
    };

    // 恢复光标显示的 Handler
    static Handler cursorHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            // Only what == 1, sent from the delayed thread in showSecurityKeyBoard, is acted on;
            // other codes are passed to the base handler untouched.
            switch (message.what) {
                case 1:
                    ((SipBox) message.obj).setCursorVisible(true);
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };

    /**
     * The application context goes to the EditText, but the Activity itself goes to initialize so
     * the keyboard, logging and UI-thread posting get a real Activity.
     */
    public SipBox(Activity activity) {
        super(activity.getApplicationContext());
        initialize(activity);
    }

    /**
     * Layout-inflation constructor; full setup only happens when the given context is an Activity,
     * otherwise only click and long-click are disabled.
     */
    public SipBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * 设置键盘"标题"和"完成键"显示的文本信息
     */
    public static void setTitleAndDoneKey(String title, String doneButtonText) {
        // Static and forwarded to SipKeyboard, so it applies to keyboards of every box rather than
        // this one.
        SipKeyboard.setTitleAndDoneKey(title, doneButtonText);

    }

    /**
     * 设置键盘是否乱序
     *
     * @param isDisorder 是否乱序
     */
    public static void setKeyboardDisorder(boolean isDisorder) {
        // Sets the global fallback that showSecurityKeyBoard uses only when an instance has no
        // disorder type of its own; setIsDisorderNumber sets the per-instance value.
        if (isDisorder) {
            SipKeyboard.setDefaultDisorderType(DisorderType.ONLY_DIGITAL);
        } else {
            SipKeyboard.setDefaultDisorderType(DisorderType.NONE);
        }
    }

    public static int getVersion() {
        return version;
    }

    /**
     * Sizes the keyboard from the screen and builds it once. Example: a 1080x1920 portrait screen
     * gives width (int)(1080*0.988) = 1067 and height (int)(1080*0.6) = 648. In landscape at
     * 1920x1080 the height is 1080/2 = 540.
     */
    private void initialize(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            MLog.init(activity.getFilesDir().getAbsolutePath()
                    + LOG_FILE_NAME, LOG_MAX_SIZE);
            setInputType(defaultInputType);
            setOnTouchListener(new TouchListener());
            setOnFocusChangeListener(new FocusChangeListener());
            // Width and height are read once here, so a rotation after construction does not
            // change these fields unless updateKeyboardSize runs.
            int[] screenSize = new int[]{DisplayUtil2.getScreenWidth(context),
                    DisplayUtil2.getScreenHeight(context)};
            // 屏幕宽度的0.988作为键盘的宽度
            keyboardWidth = (int) (screenSize[0] * 0.988f);
            // 在竖屏模式下，以屏幕宽度x0.6作为键盘高度，在横屏模式下，屏幕高度的一半作为键盘高度
            keyboardHeight = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? (int) (screenSize[0] * 0.6f)
                    : screenSize[1] / 2;
            // The keyboard height plus 45 dp; this is the value passed to the delegator when the
            // keyboard is shown or dismissed.
            keyboardOffsetY = keyboardHeight + DisplayUtil2.dipToPx(activity, 45);
            sipParams = new SipParams();
            sipParams.keyAnimationEnabled = true;
            sipParams.enabled = true;
            sipParams.cipherType = SIPKIT_SERVER_RANDOM_CIPHER_TYPE_SM4;
            // Built eagerly so that later setters and callbacks find a keyboard; the defaults
            // above are already in sipParams when it is constructed.
            ensureKeyboard();
        }

        // 禁止长按自动出现复制粘贴
        this.setLongClickable(false);
        // 禁止点击
        this.setClickable(false);
    }

    /**
     * Repeats the size arithmetic of initialize but only updates these fields; a keyboard built
     * earlier got its size in its constructor and is not rebuilt here.
     */
    private void updateKeyboardSize(Context context) {
        int[] screenSize = new int[]{DisplayUtil2.getScreenWidth(context),
                DisplayUtil2.getScreenHeight(context)};
        // 屏幕宽度的0.988作为键盘的宽度
        keyboardWidth = (int) (screenSize[0] * 0.988f);
        // 在竖屏模式下，以屏幕宽度 *0.6作为键盘高度，在横屏模式下，屏幕高度的一半作为键盘高度
        keyboardHeight = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? (int) (screenSize[0] * 0.6f)
                : screenSize[1] / 2;
        keyboardOffsetY = keyboardHeight + DisplayUtil2.dipToPx(activity, 45);
    }

    /**
     * Lazily creates the keyboard exactly once from the current size and sipParams; it relies on
     * activity having been set in initialize.
     */
    private void ensureKeyboard() {
        if (keyboard == null) {
            keyboard = new SipKeyboard(activity, this, keyboardWidth,
                    keyboardHeight, sipParams);
        }
    }

    /**
     * Restores the same three defaults as initialize; every other field in sipParams keeps its
     * current value.
     */
    private void resetSipParams() {
        sipParams.keyAnimationEnabled = true;
        sipParams.enabled = true;
        sipParams.cipherType = SIPKIT_SERVER_RANDOM_CIPHER_TYPE_SM4;
        ensureKeyboard();
    }

    /**
     * 获取用于双因素验证的dek加密算法类型
     */
    public int getCipherType() {
        return sipParams.cipherType;
    }

    /**
     * 设置用于双因素验证的dek加密算法类型
     *
     * @param type 算法类型
     */
    public void setCipherType(int type) {
        // Stored in the params and also pushed to the live keyboard, creating it first if needed.
        sipParams.cipherType = type;
        ensureKeyboard();
        keyboard.setCipherType(type);
    }

    /**
     * 获取文本密文形式
     */
    public int getOutputValueType() {
        return sipParams.outputValueType;
    }

    /**
     * 设置文本密文形式
     *
     * @param formatType 密文形式
     */
    public void setOutputValueType(int formatType) {
        // Only stored; getValue reads it back through keyboard.params.outputValueType when
        // requesting the ciphertext.
        sipParams.outputValueType = formatType;
    }

    /**
     * 获取最小的输入字符数限制
     */
    public int getPasswordMinLength() {
        return sipParams.minLength;
    }

    /**
     * 设置最小的输入字符数限制，参数为输入字符串的最小字符数
     *
     * @param count 最小字符数
     */
    public void setPasswordMinLength(int count) {
        sipParams.minLength = count;
    }

    /**
     * 获取最大的输入字符数限制
     */
    public int getPasswordMaxLength() {
        return sipParams.maxLength;
    }

    /**
     * 设置最大的输入字符数限制
     *
     * @param count 最大字符数
     */
    public void setPasswordMaxLength(int count) {
        sipParams.maxLength = count;
        // The LengthFilter replaces any filters already set and caps the displayed text;
        // onInsertCharacters applies the same maximum before appending.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
    }

    /**
     * 获取键盘类型
     */
    public int getKeyBoardType() {
        // Any keyboard type other than the numeric one reports as COMPLETE_KEYBOARD.
        return sipParams.keyboardType == SIPKeyboardType.NUMBER_KEYBOARD ? NUMBER_KEYBOARD
                : COMPLETE_KEYBOARD;
    }

    /**
     * 设置键盘类型
     *
     * @param type 键盘类型
     */
    public void setKeyBoardType(int type) {
        // The old type is captured before overwriting so a real change can be detected. Any int
        // other than NUMBER_KEYBOARD, for example 5, maps to the QWERT layout.
        SIPKeyboardType tmpOldType = sipParams.keyboardType;
        sipParams.keyboardType = type == NUMBER_KEYBOARD ? SIPKeyboardType.NUMBER_KEYBOARD
                : SIPKeyboardType.QWERT_KEYBOARD;
        // The keyboard is hidden before its current layout is swapped, so the user next sees the
        // new layout when it is shown again.
        hideSecurityKeyBoard();
        ensureKeyboard();
        SIPKeyboardType newType = type == NUMBER_KEYBOARD ? SIPKeyboardType.NUMBER_KEYBOARD
                : SIPKeyboardType.QWERT_KEYBOARD;
        // Only a real change rebuilds the layout; setting NUMBER_KEYBOARD twice leaves the current
        // layout and refresh untouched.
        if (tmpOldType != newType) {
            if (newType == SIPKeyboardType.NUMBER_KEYBOARD) {
                keyboard.currentKeyboard = keyboard.createNumberKeyboard();
            } else {
                keyboard.currentKeyboard = keyboard.createQwertKeyboard();
            }
            keyboard.refreshKeyboard();
        }
    }

    /**
     * 获取密码正则表达式
     */
    public String getPasswordRegularExpression() {
        return sipParams.regularExpression;
    }

    /**
     * 设置密码正则表达式
     *
     * @param expression 正则表达式
     */
    public void setPasswordRegularExpression(String expression) {
        // Stored even while no keyboard exists; a failure from the keyboard is logged and not
        // rethrown, so the stored expression and the keyboard's can differ.
        sipParams.regularExpression = expression;
        if (keyboard != null) {
            try {
                keyboard.setRegularExpression(expression);
            } catch (CodeException e) {
                MLog.traceError("error in SipBox.setPasswordRegularExpression(): CodeException:"
                        + e.getCode() + e.getMessage());

            }
        }
    }

    /**
     * 手动设置serverRandom
     *
     * @param serverRandom 服务器随机数
     * @throws CodeException 异常信息
     */
    public void setRandomKey_S(String serverRandom) throws CodeException {
        // Uses SM4 as the cipher type of the server random.
        setRandomKey_S(serverRandom, SIPKIT_SERVER_RANDOM_CIPHER_TYPE_SM4);
    }

    /**
     * @param serverRandom 服务器随机数
     * @param cipherType   服务器生成serverRandom的算法类型
     * @throws CodeException 异常信息
     */
    public void setRandomKey_S(String serverRandom, int cipherType) throws CodeException {
        // Null or empty input is rejected before anything is stored, so the previous server random
        // stays in effect.
        if (serverRandom == null || serverRandom.length() <= 0) {
            throw new CodeException(-536805372,
                    "serverRandom can not be null");
        }
        sipParams.serverRandom = serverRandom;
        sipParams.serverRandomCipherType = cipherType;
        // Params are updated first; an error from the keyboard is only logged, so the call still
        // returns normally.
        if (keyboard != null) {
            try {
                keyboard.setServerRandom(serverRandom, cipherType);
            } catch (CodeException e) {
                MLog.traceError("error in SipBox.setRandomKey_S(): CodeException:"
                        + e.getCode() + e.getMessage());

            }
        }
    }

    /**
     * 获取密码安全控件代理
     *
     * @see CFCASipDelegator
     */
    public CFCASipDelegator getSipDelegator() {
        return sipDelegator;
    }

    /**
     * 设置密码安全控件代理
     *
     * @see CFCASipDelegator
     */
    public void setSipDelegator(CFCASipDelegator delegate) {
        sipDelegator = delegate;
    }

    /**
     * 获取控件SourceTextSwitcher状态
     */
    public boolean getSourceTextSwitcher() {
        return sipParams.sourceTextSwitcher;
    }

    /**
     * 是否显示明文
     */
    public void setSourceTextSwitcher(boolean isSourceText) {
        // Read by onInsertCharacters: false shows a bullet for each key, true briefly shows the
        // typed character before masking it.
        sipParams.sourceTextSwitcher = isSourceText;
    }

    /**
     * 获取控件KeyAnimationSwitcher状态
     */
    public boolean getKeyAnimationSwitcher() {
        return sipParams.keyAnimationEnabled;
    }

    /**
     * 设置是否允许键盘动画
     */
    public void setKeyAnimationSwitcher(boolean keyAnimationSwitcher) {
        // Written to the params and applied to the existing keyboard, creating it if needed.
        sipParams.keyAnimationEnabled = keyAnimationSwitcher;
        ensureKeyboard();
        keyboard.setKeyAnimation(keyAnimationSwitcher);
    }

    /**
     * 清除输入内容
     */
    public void clearText() {
        // Clears the native cryptor buffer when encryption is on and resets the keyboard's input
        // count; a native error is logged, inputLength is then not reset, but the display is still
        // emptied below.
        if (this.keyboard != null) {
            try {
                if (keyboard.params.encryptionEnabled) {
                    JniResult clearResult = SipCryptorJni.ClearAllCharacters(keyboard.cryptor.handle);
                    if (clearResult.getErrorCode() != 0) {
                        throw new CodeException(clearResult.getErrorCode(), "error in SipCryptor.ClearAllCharacters()");
                    }
                }
                keyboard.inputLength = 0;
            } catch (CodeException e) {
                MLog.traceError("error in SipBox.clearText(): CodeException:"
                        + e.getCode() + e.getMessage());

            }
        }

        // The displayed text is emptied separately because it holds only bullets or masked
        // characters, not the real input.
        Editable editable = this.getText();
        int end = this.getText().toString().length();
        if (editable.length() > 0) {
            editable.delete(0, end);
        }
        // Cancels a pending mask so it cannot act on the emptied text.
        cursorHandler.removeCallbacks(hideCursorTask);
    }

    /**
     * Returns false without doing anything when the keyboard is already showing, true after
     * showing it. The cursor is made visible, hidden again once the keyboard is up, and restored
     * 500 ms later through cursorHandler.
     */
    private boolean showSecurityKeyBoard() throws CodeException {
        if (this.keyboard != null && this.keyboard.isShowing) {
            return false;
        }

        setCursorVisible(true);
        hideSecurityKeyBoard();
        ensureKeyboard();
        // 隐藏系统键盘
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
        SipKeyboard keyboard = this.keyboard;
        if (!keyboard.isShowing) {
            // 未设置乱序类型时使用全局默认值
            DisorderType disorderType = keyboard.params.disorderType == null
                    ? SipKeyboard.defaultDisorderType : keyboard.params.disorderType;
            // A full keyboard needs both the letter and symbol layouts, each created on demand and
            // given the same disorder type; the numeric keyboard needs only its own layout.
            if (keyboard.params.keyboardType != SIPKeyboardType.NUMBER_KEYBOARD) {
                if (keyboard.qwertKeyboard == null) {
                    keyboard.createQwertKeyboard();
                }
                if (keyboard.symbolKeyboard == null) {
                    keyboard.createSymbolKeyboard();
                }
                keyboard.qwertKeyboard.setDisorderType(disorderType);
                keyboard.symbolKeyboard.setDisorderType(disorderType);
            } else {
                if (keyboard.numberKeyboard == null) {
                    keyboard.createNumberKeyboard();
                }
                keyboard.numberKeyboard.setDisorderType(disorderType);
            }
            keyboard.showKeyboard();
        }
        // The delayed thread sleeps 500 ms off the UI thread and then posts message what = 1,
        // whose handler turns the cursor back on; an interrupt just skips the restore.
        setCursorVisible(false);
        final SipBox box = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    Message message = new Message();
                    message.what = 1;
                    message.obj = box;
                    cursorHandler.sendMessage(message);

                } catch (InterruptedException e) {
                    //do nothing
                }
            }
        }).start();
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

        // The base connection is still returned, but each time one is created the system input
        // method is told to hide, keeping it from appearing over the secure keyboard; this is
        // skipped when activity is null.
        InputConnection result = super.onCreateInputConnection(outAttrs);
        if (activity != null) {

            // 隐藏系统键盘
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
            }
        }
        return result;
    }

    /**
     * 外部调用隐藏键盘的方法
     */
    public void hideSecurityKeyBoard() {
        // Only acts on a keyboard that exists and is showing.
        if (keyboard != null && keyboard.isShowing) {
            keyboard.hideKeyboard();
        }
    }

    /**
     * 模拟SipBox单击完成按钮的动作
     */
    public void clickDoneButton() {
        // Forwards straight to the delegator and expects setSipDelegator to have been called
        // first.
        this.sipDelegator.afterClickDown(this);
    }

    /**
     * 获取密文控件的值
     *
     * @return 密文结果，键盘未创建时返回 null
     */
    public SipResult getValue() throws CodeException {
        // 密码结果
        EncryptedResult ret = null;
        // Returns null when no keyboard exists, and a SipResult with empty fields when encryption
        // is off; a missing server random always throws first.
        SipResult result = null;
        // 当服务器随机数为空时，不允许调用getValue方法
        if (sipParams.serverRandom == null || sipParams.serverRandom.length() <= 0) {
            throw new CodeException(-536805372,
                    "serverRandom can not be null");
        }
        // With encryption enabled the input is checked against minLength, then two native calls
        // fetch the ciphertext and the encrypted client random, and any nonzero error code becomes
        // a CodeException.
        if (this.keyboard != null) {
            SipKeyboard keyboard = this.keyboard;
            if (keyboard.params.encryptionEnabled) {
                // Example: with minLength 6 and four keys typed, inputLength 4 is below 6 and the
                // call throws before any native call.
                if (keyboard.params.minLength > keyboard.inputLength) {
                    throw new CodeException(-1342111737, "input is shorter than minLength");
                }
                ret = new EncryptedResult();
                SipCryptor cryptor = keyboard.cryptor;
                int outputValueType = keyboard.params.outputValueType;
                // outputValueType selects the ciphertext format the native layer returns.
                JniResult valueResult = SipCryptorJni.GetEncryptedValue(cryptor.handle, outputValueType);
                if (valueResult.getErrorCode() != 0) {
                    throw new CodeException(valueResult.getErrorCode(), "error in SipCryptor.getEncryptedValue()");
                }
                ret.encryptedValue = valueResult.getStringResult();
                JniResult randomResult = SipCryptorJni.GetEncryptedClientRandom(keyboard.cryptor.handle);
                if (randomResult.getErrorCode() != 0) {
                    throw new CodeException(randomResult.getErrorCode(), "error in SipCryptor.getEncryptedClientRandom()");
                }
                ret.encryptedClientRandom = randomResult.getStringResult();
            }
            // Copies both strings from the intermediate EncryptedResult into the returned
            // SipResult when encryption produced one.
            result = new SipResult();
            if (ret != null) {
                // 密文
                result.encryptedValue = ret.encryptedValue;
                // 秘钥
                result.encryptedClientRandom = ret.encryptedClientRandom;
            }
        }
        return result;
    }

    /**
     * 判断密文控件的值和指定密文控件的值匹配
     *
     * @param other 用于比较的密文控件
     * @return 两个控件的输入是否一致
     * @throws CodeException 参数无效或比较失败时抛出
     */
    public boolean inputEqualsWith(SipBox other) throws CodeException {

        // Returns false when this box has no keyboard or encryption is off; throws when the other
        // box or its keyboard is null, or when the other box has encryption off.
        boolean result = false;
        if (other == null || other.keyboard == null) {

            throw new CodeException(-2147024809, "The parameter object is null or its keyboard is null.");
        }
        if (this.keyboard != null) {
            SipKeyboard keyboard = this.keyboard;
            SipKeyboard otherKeyboard = other.keyboard;
            if (keyboard.params.encryptionEnabled) {
                SipCryptor cryptor = keyboard.cryptor;
                SipCryptor otherCryptor = !otherKeyboard.params.encryptionEnabled ? null : otherKeyboard.cryptor;
                if (otherCryptor == null) {
                    throw new CodeException(-2147024809, "The parameter object has no cryptor.");
                }
                long otherHandle = otherCryptor.handle;
                // The comparison happens natively between the two cryptor handles, so neither
                // plaintext is read here; a nonzero error code is turned into a CodeException.
                JniResult matchResult = SipCryptorJni.CheckInputValueMatch(cryptor.handle, otherHandle);
                if (matchResult.getErrorCode() != 0) {
                    throw new CodeException(matchResult.getErrorCode(), "error in SipCryptor.CheckInputValueMatch()");
                }
                result = matchResult.getBoolResult();
            }
        }
        return result;
    }

    /**
     * Converts a byte array to a string.
     *
     * @param b : an array of bytes
     * @return a string which bytes of b
     */
    public String bytesToString(byte[] b) {
        // Maps each byte to the char with the same unsigned value: byte -1 becomes (char) 255 and
        // byte 65 becomes 'A'. An empty array gives an empty string.
        StringBuffer result = new StringBuffer("");

        for (int i = 0; i < b.length; i++) {
            result.append((char) (b[i] & 0xff));
        }

        return result.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The D-pad centre press puts the box into TYPE_NULL and moves the cursor to the end; the
        // matching key-up then shows the secure keyboard. Back is consumed only while the keyboard
        // is showing, so otherwise it reaches the activity.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                setInputType(InputType.TYPE_NULL);
                setSelection(getText().length());
                break;
            case KeyEvent.KEYCODE_BACK:
                if (keyboard != null && keyboard.isShowing) {
                    hideSecurityKeyBoard();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Mirrors TouchListener: show the keyboard, log any error, then restore the default input
        // type and keep the cursor at the end.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                try {
                    showSecurityKeyBoard();
                } catch (CodeException e) {
                    MLog.traceError("error in SipBox.onKeyUp(): CodeException:"
                            + e.getCode() + e.getMessage());

                }
                setInputType(defaultInputType);
                setSelection(getText().length());
                break;

        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A long press of Menu is swallowed and never reaches the EditText.
        if (event.isLongPress() && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 文字输入
     */
    @Override
    public void onInsertCharacters(final String insertCharacters) {

        // The displayed length is compared with maxLength, so at the limit a key changes nothing
        // on screen. In plaintext mode, typing a then b within a second cancels a's timer, masks a
        // to a bullet, appends b and starts a new one-second timer for b.
        if (this.getText().length() < sipParams.maxLength) {
            if (!sipParams.sourceTextSwitcher) {
                // append dot

                appendText(BULLET);
            } else {
                // mask last one character
                cursorHandler.removeCallbacks(hideCursorTask);
                // The mask is posted before the append, so the bullet replaces the previous
                // character and not the new one.
                maskLastCharacter();
                // append key
                appendText(insertCharacters);
                // new delay task
                cursorHandler.postDelayed(hideCursorTask, CURSOR_DELAY_MS);
            }
        }
    }

    // 文字删除
    @Override
    public void onLastCharacterDeleted() {
        // Length is checked before posting, and the delete then removes the final displayed
        // character on the UI thread.
        final Editable editable = this.getText();
        if (editable.length() > 0) {
            activity.runOnUiThread(new Runnable() {
                private SipBox sipBox;

                @Override
                public void run() {
                    editable.delete(editable.length() - 1, editable.length());
                }
            });
        }
    }

    /**
     * 点击完成按钮回调
     */
    @Override
    public void afterClickDown() {
        // Done-key callback from the keyboard; it does nothing when no delegator is set.
        if (sipDelegator != null)
            sipDelegator.afterClickDown(this);
    }

    /**
     * 键盘弹出前事件
     */
    @Override
    public void onKeyboardShown() {
        // Passes keyboardOffsetY so the delegator can shift its layout by the keyboard height plus
        // 45 dp.
        if (sipDelegator != null) {
            sipDelegator.beforeKeyboardShow(this, keyboardOffsetY);
        }
    }

    /**
     * 键盘隐藏事件
     */
    @Override
    public void onKeyboardDismiss() {
        // Gives the delegator the same offset used when the keyboard was shown.
        if (sipDelegator != null) {
            sipDelegator.afterKeyboardHidden(this, keyboardOffsetY);
        }
    }

    // 替换最后一个字符
    private void maskLastCharacter() {
        // The length is checked again inside the runnable because the text may change between
        // posting and running; afterwards the cursor is moved to the end.
        final Editable editable = getText();
        if (editable.length() > 0) {
            final SipBox sipBox = this;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int editableLength = sipBox.getText().length();
                    if(editableLength > 0) {
                        editable.replace(editableLength - 1, editableLength, BULLET);
                    }
                    sipBox.setSelection(sipBox.getText().length());
                }
            });
        }
    }

    // 添加文本
    private void appendText(final String text) {
        // Inserts at the current end on the UI thread, since keyboard callbacks may arrive from
        // other threads.
        final SipBox box = this;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Editable editable = box.getText();
                editable.insert(editable.length(), text);
            }
        });
    }

    /**
     * 焦点监听器
     */
    class FocusChangeListener implements OnFocusChangeListener {
        /**
         * Gaining focus shows the secure keyboard and losing it hides it; show errors are logged
         * instead of thrown.
         */
        private SipBox sipBox = SipBox.this;

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                sipBox.hideSecurityKeyBoard();
            } else {
                try {
                    sipBox.showSecurityKeyBoard();
                } catch (CodeException e) {
                    MLog.traceError("error in SipBox.FocusChangeListener.onFocusChange(): CodeException:"
                            + e.getCode() + e.getMessage());

                }
            }
        }
    }

    /**
     * 触摸监听器
     */
    class TouchListener implements OnTouchListener {
        private SipBox sipBox = SipBox.this;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The input type is TYPE_NULL while the touch is handled and restored afterwards. A
            // touch on an unfocused box only requests focus, which lets the focus listener show
            // the keyboard; later touches show it directly. Returning true keeps EditText's own
            // touch handling from running.
            sipBox.setInputType(InputType.TYPE_NULL);
            if (!v.isFocused()) {
                v.requestFocus();
            } else {
                try {
                    sipBox.showSecurityKeyBoard();
                } catch (CodeException e) {
                    MLog.traceError("error in SipBox.TouchListener.onTouch(): CodeException:"
                            + e.getCode() + e.getMessage());

                }
            }
            sipBox.setInputType(defaultInputType);
            sipBox.setSelection(sipBox.getText().length());

            // 返回true表示事件已被消费
            return true;
        }
    }

    /**
     * 设置键盘背景
     *
     * @param color 背景颜色
     */
    public void setKeyboardBackgroundColor(int color) {
        // Stored in the params, but applied to the views only once rootView exists.
        sipParams.keyboardBackgroundColor = color;
        ensureKeyboard();
        if (keyboard.rootView != null) {
            keyboard.keyboardView.setBackgroundColor(color);
            keyboard.containerView.setBackgroundColor(color);
        }
    }

    /**
     * 设置普通按键背景
     *
     * @param normalKeyNormalColor  color of key when it's in normal state
     * @param normalKeyPressedColor color of key when it's in pressed state
     */
    public void setNormalKeyBackgroundColor(int normalKeyNormalColor, int normalKeyPressedColor) {
        // Stored, then applied to whichever of the three layouts already exist before the keys are
        // redrawn.
        sipParams.normalKeyNormalColor = normalKeyNormalColor;
        sipParams.normalKeyPressedColor = normalKeyPressedColor;
        ensureKeyboard();
        if (keyboard.qwertKeyboard != null) {
            keyboard.qwertKeyboard.setNormalKeyColors(normalKeyNormalColor, normalKeyPressedColor);
        }
        if (keyboard.symbolKeyboard != null) {
            keyboard.symbolKeyboard.setNormalKeyColors(normalKeyNormalColor, normalKeyPressedColor);
        }
        if (keyboard.numberKeyboard != null) {
            keyboard.numberKeyboard.setNormalKeyColors(normalKeyNormalColor, normalKeyPressedColor);
        }
        keyboard.keyboardView.invalidateAllKeys();
    }

    /**
     * 设置功能键背景
     *
     * @param functionKeyNormalColor  color of function key when it's in normal state
     * @param functionKeyPressedColor color of function key when it's in pressed state
     */
    public void setFunctionKeyBackgroundColor(int functionKeyNormalColor, int functionKeyPressedColor) {
        // Same pattern as the normal-key colours, applied to the function keys of each existing
        // layout.
        sipParams.functionKeyNormalColor = functionKeyNormalColor;
        sipParams.functionKeyPressedColor = functionKeyPressedColor;
        ensureKeyboard();
        if (keyboard.qwertKeyboard != null) {
            keyboard.qwertKeyboard.setFunctionKeyColors(functionKeyNormalColor, functionKeyPressedColor);
        }
        if (keyboard.symbolKeyboard != null) {
            keyboard.symbolKeyboard.setFunctionKeyColors(functionKeyNormalColor, functionKeyPressedColor);
        }
        if (keyboard.numberKeyboard != null) {
            keyboard.numberKeyboard.setFunctionKeyColors(functionKeyNormalColor, functionKeyPressedColor);
        }
        keyboard.keyboardView.invalidateAllKeys();
    }

    /**
     * 设置键盘标题
     *
     * @param title a string of kay board title
     * @param color color of kay board title
     */
    public void setKeyboardTitle(String title, int color) {
        // Not stored in sipParams; a null title leaves the text unchanged but still applies the
        // colour.
        ensureKeyboard();
        if (keyboard.titleView != null) {
            if (title != null) {
                keyboard.titleView.setText(title);
            }
            keyboard.titleView.setTextColor(color);
        }
    }

    /**
     * 设置键盘 "完成"按钮的文字
     *
     * @param title a string of done key title
     */
    public void setDoneKeyTitle(String title) {
        // Ignored when the done key view has not been built or the title is null.
        ensureKeyboard();
        if (keyboard.doneKeyView != null && title != null) {
            keyboard.doneKeyView.setText(title);
        }
    }

    /**
     * 设置键盘 "完成"按钮的文字颜色
     *
     * @param color color of done key title
     */
    public void setDoneKeyTitleColor(int color) {
        // Applies only to an existing done key view and is not stored in sipParams.
        ensureKeyboard();
        if (keyboard.doneKeyView != null) {
            keyboard.doneKeyView.setTextColor(color);
        }
    }

    /**
     * 设置小弹窗背景色
     *
     * @param color color
     */
    public void setPopViewBackgroundColor(int color) {
        // Stored in the params and applied to the pop view only if it exists.
        sipParams.popViewBackgroundColor = color;
        ensureKeyboard();
        if (keyboard.popView != null) {
            keyboard.popView.setBackgroundColor(color);
        }
    }

    /**
     * 设置数字键盘是否乱序<br/>
     * 取true为乱序，否则为顺序 <br/>
     * 设置后，可以使用SipBox类中的  <br/>
     * public static void setKeyboardDisorder(boolean kd)方法进行切换
     *
     * @param id 是否乱序
     */
    public void setIsDisorderNumber(boolean id) {
        // Sets the per-instance disorder type that showSecurityKeyBoard prefers over the global
        // default.
        if (id) {
            sipParams.disorderType = DisorderType.ONLY_DIGITAL;
        } else {
            sipParams.disorderType = DisorderType.NONE;
        }
        ensureKeyboard();
    }

    /**
     * 设置键盘是否以安全模式展示
     *
     * @param showPlaintext 安全模式开关
     */
    public void setIsKeyBoardShowWithSecurity(boolean showPlaintext) {
        // The header and body views are rebuilt right after the flag changes so the new mode takes
        // effect.
        sipParams.keyboardShowWithSecurity = showPlaintext;
        ensureKeyboard();
        keyboard.headerView = keyboard.createHeaderView();
        keyboard.bodyView = keyboard.createBodyView();
    }

    /**
     * 是否可以点击键盘外隐藏键盘
     *
     * @param canOutTouchDisappear 是否允许点击外部隐藏
     */
    public void setOutsideDisappear(boolean canOutTouchDisappear) {
        // Only stored in the params; the keyboard is created if missing but not otherwise updated.
        sipParams.outsideDisappear = canOutTouchDisappear;
        ensureKeyboard();
    }


}
