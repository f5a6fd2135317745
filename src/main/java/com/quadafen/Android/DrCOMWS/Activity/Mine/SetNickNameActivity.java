/*
 * Edits the user's nickname and returns it to the caller. The field is prefilled from the
 * NICK_NAME extra and a Save button is built into the title bar. Save returns RESULT_OK with the
 * nickname only when isHaveSymbol accepts it, while the back button and back key finish with
 * RESULT_CANCELED.
 */
package com.quadafen.Android.DrCOMWS.Activity.Mine;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.DuoDian4YanJingLiGong.R;

/**
 * 昵称设置界面
 */
public class SetNickNameActivity extends BaseActivity implements View.OnClickListener {

    private View mBodyView;
    private EditText mNickNameEditText;
    private Button saveButton;
    public static final String NICK_NAME = "nickname";
    /**
     * Fixed id given to the code-built Save button; as a constant final int it can serve as a case
     * label in onClick.
     */
    private final int SAVE_BUTTON_ID = 11111;

    private LayoutInflater mInflater;

    @Override
    public void onInitUI() {
        mInflater = getLayoutInflater();
        mBodyView = mInflater.inflate(R.layout.set_nick_name_view, null);

        setBodyView(mBodyView);

        findView();
        init();
        setSaveBtn();
        setListener();

        super.onInitUI();
    }

    private void findView() {
        mNickNameEditText = (EditText) findViewById(R.id.act_nick_name_edt);
    }

    private void init() {
        setTitleText(getResources().getString(R.string.nick_name));
        setBodyBgColor(getResources().getColor(R.color.Gray));

        // The launching intent must carry an extras bundle, since the result of getExtras is
        // dereferenced directly.
        mNickNameEditText.setText(getIntent().getExtras().getString(NICK_NAME));
    }

    private void setSaveBtn() {
        ViewGroup.LayoutParams titleBtnLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        saveButton = new Button(this);
        saveButton.setLayoutParams(titleBtnLp);
        // Zero alpha makes the button background fully transparent, so only its text shows in the
        // title bar.
        saveButton.setBackgroundColor(Color.parseColor("#00ffffff"));
        saveButton.setText(getResources().getString(R.string.save));
        saveButton.setTextAppearance(this, R.style.TitleBtnText);
        saveButton.setId(SAVE_BUTTON_ID);

        setTitleRightButton(saveButton);
    }

    private void setListener() {
        saveButton.setOnClickListener(this);
        SetBackBtnOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case SAVE_BUTTON_ID:
                // A rejected name returns before finish, so the screen stays open for correction.
                if (isHaveSymbol(getNickName())) {
                    Toast.makeText(this, getResources().getString(R.string.no_symbol), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    intent = new Intent();
                    intent.putExtra(NICK_NAME, getNickName());
                    setResult(RESULT_OK, intent);
                }
                break;
            // Any other click, which here means the back button registered in setListener,
            // cancels.
            default:
                intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                break;
        }
        finish();
    }

    private boolean isHaveSymbol(String name) {
        // The whole string must be one or more ASCII letters, digits or characters from U+4E00 to
        // U+9FA5; "ab12" passes, while "a b" or "a_b" is rejected.
        String checkStr = "^[A-Za-z0-9\u4e00-\u9fa5]+$";
        if (name.matches(checkStr)) {
            return false;
        }
        return true;
    }

    private String getNickName() {
        // Blank or whitespace-only input is replaced by the default_name string, which then goes
        // through the same symbol check as typed text.
        if (mNickNameEditText.getText().toString().trim() == null || mNickNameEditText.getText().toString().trim().equals("")) {
            return new String(getResources().getString(R.string.default_name));
        }
        return mNickNameEditText.getText().toString().trim();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
