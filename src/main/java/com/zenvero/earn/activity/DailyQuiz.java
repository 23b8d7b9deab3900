/*
 * Number-guessing screen: the user fills two number fields by hand or with the random button,
 * clears them with the delete button, and each confirm adds a row to betTable showing the pair and
 * a waiting status. onCreate binds four of the buttons to this activity's onClick and starts a
 * DailyQuizTask with a single empty-string argument. Pause and resume are reported to
 * MobclickAgent.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.download.utils.ApkManager;

public class DailyQuiz extends BaseActivity implements View.OnClickListener {
    private Button backButton;
    private Button confirmButton;
    private TableLayout betTable;
    private Button deleteButton;
    private EditText firstNumberField;
    private String firstValue;
    private Button lotteryListButton;
    LinearLayout progressLayout;
    private Button randomButton;
    ScrollView scrollView;
    private EditText secondNumberField;
    private String secondValue;

    @Override
    public void onClick(View v) {
        // The four checks are separate ifs rather than else-ifs, but a view equals at most one
        // button, so only one branch runs per click.
        if (v.equals(this.backButton)) {
            finish();
        }
        if (v.equals(this.randomButton)) {
            // Math.random is in [0, 1), so each value lands in 1 to 49; a draw of 0.5 gives 25.5,
            // cast down to 25. The two numbers are drawn independently and may be equal.
            int number = (int) ((Math.random() * 49.0d) + 1.0d);
            int number1 = (int) ((Math.random() * 49.0d) + 1.0d);
            this.firstNumberField.setText(String.valueOf(number));
            this.secondNumberField.setText(String.valueOf(number1));
        }
        if (v.equals(this.deleteButton)) {
            this.firstNumberField.setText("");
            this.secondNumberField.setText("");
        }
        if (v.equals(this.confirmButton)) {
            // The inputs are trimmed and used as they are: "12" and " 7 " give the row text
            // "12,7", and two empty fields give ",".
            this.firstValue = this.firstNumberField.getText().toString().trim();
            this.secondValue = this.secondNumberField.getText().toString().trim();
            TableRow row = new TableRow(this);
            String value = String.valueOf(this.firstValue) + "," + this.secondValue;
            TextView number = new TextView(this);
            TextView statusView = new TextView(this);
            // Both cells get the same 20sp black-on-white style; the number cell holds the pair
            // and the status cell a fixed text.
            statusView.setBackgroundColor(getResources().getColor(R.color.white));
            statusView.setTextColor(getResources().getColor(R.color.black));
            statusView.setTextSize(20.0f);
            number.setTextSize(20.0f);
            number.setTextColor(getResources().getColor(R.color.black));
            number.setBackgroundColor(getResources().getColor(R.color.white));
            number.setText(value);
            statusView.setText("等待开奖");
            row.addView(number);
            row.addView(statusView);
            // Each confirm appends a new row below
            // the existing ones.
            this.betTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_guessing);
        this.deleteButton = (Button) findViewById(R.id.btnDel);
        this.randomButton = (Button) findViewById(R.id.btnRandom);
        this.confirmButton = (Button) findViewById(R.id.btnAffirm);
        this.backButton = (Button) findViewById(R.id.btn_title_back);
        this.lotteryListButton = (Button) findViewById(R.id.btnLotteryList);
        this.firstNumberField = (EditText) findViewById(R.id.firstnumber);
        this.secondNumberField = (EditText) findViewById(R.id.secondnumber);
        this.progressLayout = (LinearLayout) findViewById(R.id.progressbar_layout);
        this.scrollView = (ScrollView) findViewById(R.id.scrollView);
        this.betTable = (TableLayout) findViewById(R.id.betTable);
        this.deleteButton.setOnClickListener(this);
        this.randomButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        new DailyQuizTask(this).execute(new String[]{""});
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call below, so each visit to this screen is
        // reported as both started and ended.
        MobclickAgent.onPause(this);
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        ApkManager client = ApkManager.getInstance(this);
        MobclickAgent.onResume(this, ApiConfig.appKey, client.getChannel("zqer_market"));
    }
}
