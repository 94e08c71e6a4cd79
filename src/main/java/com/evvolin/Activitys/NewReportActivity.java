/*
 * Runs the screen for writing a visit report, or for viewing and changing one that already exists.
 * onCreate loads the hospital and department choices from MKStorage, builds the views, attaches
 * length-limiting text watchers and click handlers, and then picks a mode. An MKResport passed as
 * the "report" extra gives view/edit mode; otherwise a draft stored under "report_obj" may be
 * restored into the blank form. The fields seg_date_str, seg_week_str and isChange are shared
 * state: the segment and text listeners write them, and the back button, the draft dialog and the
 * send methods read them. New reports go out through MKUserCenter.addReport, and existing ones
 * through MKUserCenter.editReport behind a confirm dialog.
 */
package com.evvolin.Activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evvolin.Base.BaseFragmentActivity;
import com.evvolin.Bussiness.Base.MKBaseObject;
import com.evvolin.Bussiness.Base.MKBusinessListener;
import com.evvolin.Bussiness.MKDepartResponse;
import com.evvolin.Bussiness.MKHosResponse;
import com.evvolin.Bussiness.MKResportResponse;
import com.evvolin.Bussiness.MKUserCenter;
import com.evvolin.SegmentControl.SegmentControl;
import com.evvolin.Utils.MKStorage;
import com.evvolin.Utils.UIUtil;
import com.evvolin.custom.CloseActivityClass;
import com.evvolin.custom.DateTimePickDialogUtil;
import com.evvolin.esales.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewReportActivity extends BaseFragmentActivity {

    TextView title_tv;
    TextView leftTv, rightTv;

    /**
     * Selected period and week as a segment index in string form, where "0" is the first segment;
     * these go straight into the send calls and the draft. In view/edit mode they hold the
     * report's stored strings instead.
     */
    String seg_date_str = "0";
    String seg_week_str = "0";
    TextView tv_date;
    TextView tv_week;
    EditText et_date;
    SegmentControl seg_date;
    SegmentControl seg_week;
    EditText et_his;
    ImageButton btn_down_hos;
    EditText et_depart;
    ImageButton btn_down_depart;
    EditText et_visitor;
    EditText et_job;
    EditText et_condition;
    EditText et_result;
    /**
     * initDate (yyyy-MM-dd) is today's date and serves as the default and reset value of et_date;
     * initDateTime is today's date and time in the picker's pattern and seeds the date picker.
     */
    String initDate, initDateTime;
    /**
     * Set by every text watcher and segment click, including text set by code, and read only by
     * the back button to decide whether to offer saving a draft.
     */
    boolean isChange = false;
    /**
     * Replaced in onCreate by the lists loaded from MKStorage, so these initial empty lists are
     * dropped.
     */
    List<MKHosResponse.MKHos> hosList = new ArrayList<>();
    List<MKDepartResponse.MKDepart> departList = new ArrayList<>();
    /**
     * Each dialog is built once in initDialog and reused: saveDialog offers a draft on back,
     * newDialog follows a successful add, and editDialog confirms an edit.
     */
    private Dialog saveDialog, newDialog, editDialog;
    /**
     * Non-null only when an existing report was passed in; this is what switches the title bar,
     * the back button and the right button into view/edit mode.
     */
    MKResportResponse.MKResport resport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newreport);
        CloseActivityClass.activityList.add(this);
        if(getIntent()!=null){
            // The extra is read as a serialized MKResport; a missing extra leaves resport null and
            // the screen in new-report mode.
            resport = (MKResportResponse.MKResport) getIntent().getSerializableExtra("report");
        }
        // Both lists are read from MKStorage under "departlist" and "hoslist" and cast straight to
        // their data types; the dropdown buttons later show their content strings.
        MKDepartResponse.MKDepartData departData = (MKDepartResponse.MKDepartData) MKStorage.getObjectValue(NewReportActivity.this,
                "departlist");
        MKHosResponse.MKHosData hosData = (MKHosResponse.MKHosData) MKStorage.getObjectValue(NewReportActivity.this,
                "hoslist");
        hosList = hosData.getHospital_list();
        departList = departData.getDepartment_list();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The second pattern puts Chinese year, month and day characters between the numbers; it
        // is used only for the value handed to the date picker.
        SimpleDateFormat sTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        initDate = sDateFormat.format(new java.util.Date());
        initDateTime = sTimeFormat.format(new java.util.Date());
        // Order matters: initView must find the views before initWatch and initListener attach to
        // them, and both run before initEditData or initSaveData fill the fields. As a result,
        // those fills also trip the watchers and set isChange.
        initView();
        initWatch();
        initListener();
        // In view/edit mode the left button becomes an icon-only back arrow and the right button
        // and title get new texts. The dropdown buttons are hidden, so hospital and department can
        // only be typed.
        if (resport != null) {
            leftTv.setText("");
            Drawable drawable = getResources().getDrawable(R.drawable.back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            leftTv.setCompoundDrawables(drawable, null, null, null);
            rightTv.setText("修改");
            title_tv.setText("行程详情");
            btn_down_depart.setVisibility(View.GONE);
            btn_down_hos.setVisibility(View.GONE);
            initEditData();

        } else if (MKStorage.getObjectValue(this,"report_obj") !=null&&
                 MKStorage.getObjectValue(this,"report_obj").getClass().equals(MKResportResponse.MKResport
                .class)){
            // Drafts are only looked at for new reports. Discarding a draft, or sending a report,
            // stores an empty string under "report_obj", so the class check above is what tells a
            // real draft apart. A draft with an empty week value is ignored.
            MKResportResponse.MKResport mkreport = (MKResportResponse.MKResport) MKStorage.getObjectValue(this,
                    "report_obj");
            if(mkreport!=null&&!TextUtils.isEmpty(mkreport.getWeek())){
                initSaveData(mkreport);
            }

        }
        // Dialogs are built last; the buttons that open them can only be clicked after onCreate
        // returns, so building them here is early enough.
        initDialog();
    }

    /**
     * Each dialog is created only while its field is still null, so a repeat call keeps the
     * existing ones. All three inflate the same two-button dialog_choose layout and differ only in
     * label, button texts and handlers.
     */
    private void initDialog() {
        if(saveDialog==null){
            saveDialog = new Dialog(this,R.style.dialog_loaing);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose,null);
            ((TextView)view.findViewById(R.id.pay_type_label)).setText("是否保存为草稿");
            saveDialog.setContentView(view);
            saveDialog.setCancelable(true);
            saveDialog.setCanceledOnTouchOutside(true);
            Button buttonOne = (Button) saveDialog.findViewById(R.id.method_one);
            buttonOne.setText("否");
            Button buttonTwo = (Button) saveDialog.findViewById(R.id.method_two);
            buttonTwo.setText("是");
            buttonOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDialog.dismiss();
                    // Declining the draft overwrites "report_obj" with an empty string, which the
                    // class check in onCreate treats as no draft.
                    MKStorage.setObjectValue(NewReportActivity.this,"report_obj","");
                    finish();
                }
            });
            buttonTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDialog.dismiss();
                    // MKResport is an inner class, so a fresh MKResportResponse serves as its
                    // outer instance. The draft takes every field as it stands, empty ones
                    // included, plus the period and week index strings that initSaveData later
                    // parses back into segment indexes.
                    MKResportResponse resp = new MKResportResponse();
                    MKResportResponse.MKResport saveReport = resp.new MKResport();
                    saveReport.setCurdate(et_date.getText().toString());
                    saveReport.setPeriod(seg_date_str);
                    saveReport.setWeek(seg_week_str);
                    saveReport.setHospital(et_his.getText().toString());
                    saveReport.setDepartment(et_depart.getText().toString());
                    saveReport.setInterviewee(et_visitor.getText().toString());
                    saveReport.setPosition(et_job.getText().toString());
                    saveReport.setPurpose(et_condition.getText().toString());
                    saveReport.setResult(et_result.getText().toString());
                    // Storing the object replaces any earlier draft; onCreate offers it again the
                    // next time a new report is opened.
                    MKStorage.setObjectValue(NewReportActivity.this,"report_obj",saveReport);
                    finish();
                }
            });

        }
        if(newDialog==null){
            newDialog = new Dialog(this,R.style.dialog_loaing);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose,null);
            ((TextView)view.findViewById(R.id.pay_type_label)).setText("新建报告成功");
            newDialog.setContentView(view);
            newDialog.setCancelable(true);
            newDialog.setCanceledOnTouchOutside(true);
            Button buttonOne = (Button) newDialog.findViewById(R.id.method_one);
            buttonOne.setText("休息片刻");
            Button buttonTwo = (Button) newDialog.findViewById(R.id.method_two);
            buttonTwo.setText("继续新建");
            buttonOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newDialog.dismiss();
                    // Result code 200 is set only on this path; choosing to continue with new
                    // reports leaves the result unset.
                    setResult(200);
                    finish();
                }
            });
            buttonTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newDialog.dismiss();
                     // Resets the form for another report: today's date, both segments back to
                     // index 0 with their strings kept in step, and every text field empty. These
                     // setText calls fire the watchers, so isChange ends up true and a later back
                     // press offers a draft.
                     et_date.setText(initDate);
                     seg_date.setSelectedIndex(0);
                     seg_week.setSelectedIndex(0);
                     seg_date_str = "0";
                     seg_week_str = "0";
                     et_his.setText("");
                     et_depart.setText("");
                     et_job.setText("");
                     et_visitor.setText("");
                     et_condition.setText("");
                     et_result.setText("");
                }
            });
        }

        if(editDialog==null){
            editDialog = new Dialog(this,R.style.dialog_loaing);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose,null);
            ((TextView)view.findViewById(R.id.pay_type_label)).setText("确定提交修改行程？");
            editDialog.setContentView(view);
            editDialog.setCancelable(true);
            editDialog.setCanceledOnTouchOutside(true);
            // No texts are set for these two buttons, so they keep the texts from the
            // dialog_choose layout; the first only closes, the second sends the edit.
            Button buttonOne = (Button) editDialog.findViewById(R.id.method_one);
            Button buttonTwo = (Button) editDialog.findViewById(R.id.method_two);
            buttonOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editDialog.dismiss();
                }
            });
            buttonTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editDialog.dismiss();
                    editReport();
                }
            });
        }
    }

    /**
     * View mode shows period and week as the stored strings in text views instead of segment
     * controls, and the date cannot be changed; an edit sends them back unchanged.
     */
    private void initEditData() {
        seg_date_str = resport.getPeriod();
        seg_week_str = resport.getWeek();
        et_date.setText(resport.getCurdate());
        et_date.setEnabled(false);
        tv_date.setText(resport.getPeriod());
        tv_date.setVisibility(View.VISIBLE);
        tv_week.setText(resport.getWeek());
        tv_week.setVisibility(View.VISIBLE);
        seg_date.setVisibility(View.GONE);
        seg_week.setVisibility(View.GONE);
        // The text fields are filled after the watchers are attached, so each fill sets isChange.
        // The back button ignores that in this mode because resport is set.
        et_his.setText(resport.getHospital());
        et_depart.setText(resport.getDepartment());
        et_job.setText(resport.getPosition());
        et_visitor.setText(resport.getInterviewee());
        et_condition.setText(resport.getPurpose());
        et_result.setText(resport.getResult());
    }

    /**
     * Restores a draft into the new-report form. Period and week are parsed as integer segment
     * indexes, so a draft saved with "1" as period selects the second period segment and puts "1"
     * back into seg_date_str. The date is filled from the draft and the field disabled, so the
     * picker cannot change it. Filling the text fields fires the watchers, so isChange is true and
     * leaving again offers to save the draft.
     */
    private void initSaveData(MKResportResponse.MKResport mkresp) {
        et_date.setText(mkresp.getCurdate());
        et_date.setEnabled(false);
        tv_date.setVisibility(View.GONE);
        tv_week.setVisibility(View.GONE);
        seg_date.setVisibility(View.VISIBLE);
        seg_date.setSelectedIndex(Integer.parseInt(mkresp.getPeriod()));
        seg_week.setVisibility(View.VISIBLE);
        seg_week.setSelectedIndex(Integer.parseInt(mkresp.getWeek()));
        seg_date_str = mkresp.getPeriod();
        seg_week_str = mkresp.getWeek();
        et_his.setText(mkresp.getHospital());
        et_depart.setText(mkresp.getDepartment());
        et_job.setText(mkresp.getPosition());
        et_visitor.setText(mkresp.getInterviewee());
        et_condition.setText(mkresp.getPurpose());
        et_result.setText(mkresp.getResult());
    }

    private void initListener() {
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built per click and seeded with initDateTime, today's value
                // rather than the current field text, with et_date as its target. et_date is
                // disabled in view/edit mode and after a draft restore, and disabled views deliver
                // no clicks, so the picker opens only for a fresh new report.
                DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(NewReportActivity.this, initDateTime);
                dateTimePickDialog.dateTimePickDialog(et_date);
            }
        });
        seg_date.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // The index is kept as a string because it is passed on unchanged to the send
                // calls and the draft; index 2 becomes "2".
                seg_date_str = String.valueOf(index);
                isChange = true;
            }
        });
        seg_week.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                seg_week_str = String.valueOf(index);
                isChange = true;
            }
        });
        btn_down_hos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choices are the getContent strings of the stored hospital list, in list
                // order. Picking item which copies that string into et_his, which triggers its
                // watcher. An empty list shows a toast instead of a dialog.
                if (hosList.size() > 0) {
                    final String[] itemDatas = new String[hosList.size()];
                    for (int i = 0; i < hosList.size(); i++) {
                        itemDatas[i] = hosList.get(i).getContent();
                    }
                    final AlertDialog.Builder builder = new AlertDialog.Builder(NewReportActivity.this);
                    builder.setItems(itemDatas, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            et_his.setText(itemDatas[which]);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    builder.setView(null);
                    builder.show();
                } else {
                    UIUtil.toast(NewReportActivity.this, "你还没有填写属于你的医院内容");
                }

            }
        });
        btn_down_depart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the hospital chooser, using the stored department list and
                // et_depart.
                if (departList.size() > 0) {
                    final String[] itemDatas = new String[departList.size()];
                    for (int i = 0; i < departList.size(); i++) {
                        itemDatas[i] = departList.get(i).getContent();
                    }
                    final AlertDialog.Builder builder = new AlertDialog.Builder(NewReportActivity.this);
                    builder.setItems(itemDatas, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            et_depart.setText(itemDatas[which]);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    builder.setView(null);
                    builder.show();
                } else {
                    UIUtil.toast(NewReportActivity.this, "你还没有填写属于你的科室内容");
                }

            }
        });
    }

    /**
     * Each of the six text fields gets its own watcher of the same shape; only the target field
     * and the limit differ, 30 for hospital, department, visitor and job and 100 for purpose and
     * result. Any change to a watched field sets isChange.
     */
    private void initWatch() {
        TextWatcher mHisWatcher = new TextWatcher() {
            private CharSequence temp;// 监听前的文本
            private int editStart;// 光标开始位置
            private int editEnd;// 光标结束位置

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Keeps a reference to the text given before the change; afterTextChanged checks
                // its length against the limit.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Worked case: when the limit is passed with the cursor at 31 and no selection,
                // editStart and editEnd are both 31 and delete(30, 31) removes the character just
                // before the cursor. The text is then set back into the field and the cursor moved
                // to the old start.
                editStart = et_his.getSelectionStart();
                editEnd = et_his.getSelectionEnd();
                isChange = true;
                if (temp.length() > 30) {
                    Toast.makeText(NewReportActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_his.setText(s);
                    et_his.setSelection(tempSelection);
                }
            }
        };
        et_his.addTextChangedListener(mHisWatcher);
        TextWatcher mDepartWatcher = new TextWatcher() {
            private CharSequence temp;// 监听前的文本
            private int editStart;// 光标开始位置
            private int editEnd;// 光标结束位置

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_depart.getSelectionStart();
                editEnd = et_depart.getSelectionEnd();
                isChange = true;
                if (temp.length() > 30) {
                    Toast.makeText(NewReportActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_depart.setText(s);
                    et_depart.setSelection(tempSelection);
                }
            }
        };
        et_depart.addTextChangedListener(mDepartWatcher);
        TextWatcher mVisitorWatcher = new TextWatcher() {
            private CharSequence temp;// 监听前的文本
            private int editStart;// 光标开始位置
            private int editEnd;// 光标结束位置

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_visitor.getSelectionStart();
                editEnd = et_visitor.getSelectionEnd();
                isChange = true;
                if (temp.length() > 30) {
                    Toast.makeText(NewReportActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_visitor.setText(s);
                    et_visitor.setSelection(tempSelection);
                }
            }
        };
        et_visitor.addTextChangedListener(mVisitorWatcher);
        TextWatcher mJobWatcher = new TextWatcher() {
            private CharSequence temp;// 监听前的文本
            private int editStart;// 光标开始位置
            private int editEnd;// 光标结束位置

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_job.getSelectionStart();
                editEnd = et_job.getSelectionEnd();
                isChange = true;
                if (temp.length() > 30) {
                    Toast.makeText(NewReportActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_job.setText(s);
                    et_job.setSelection(tempSelection);
                }
            }
        };
        et_job.addTextChangedListener(mJobWatcher);
        TextWatcher mConditionWatcher = new TextWatcher() {
            private CharSequence temp;// 监听前的文本
            private int editStart;// 光标开始位置
            private int editEnd;// 光标结束位置

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_condition.getSelectionStart();
                editEnd = et_condition.getSelectionEnd();
                isChange = true;
                // The purpose and result watchers use a limit of 100 instead of 30; the trim works
                // the same way as in the shorter fields.
                if (temp.length() > 100) {
                    Toast.makeText(NewReportActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_condition.setText(s);
                    et_condition.setSelection(tempSelection);
                }
            }
        };
        et_condition.addTextChangedListener(mConditionWatcher);
        TextWatcher mResultWatcher = new TextWatcher() {
            private CharSequence temp;// 监听前的文本
            private int editStart;// 光标开始位置
            private int editEnd;// 光标结束位置

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_result.getSelectionStart();
                editEnd = et_result.getSelectionEnd();
                isChange = true;
                if (temp.length() > 100) {
                    Toast.makeText(NewReportActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_result.setText(s);
                    et_result.setSelection(tempSelection);
                }
            }
        };
        et_result.addTextChangedListener(mResultWatcher);
    }

    /**
     * Looks up every view and wires the two title-bar buttons; et_date gets initDate here, before
     * any watcher is attached.
     */
    private void initView() {

        leftTv = (TextView) findViewById(R.id.left_tv);
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The draft offer needs both a change and new-report mode; in view/edit mode back
                // always closes without storing anything.
                if (isChange && resport == null) {
                    saveDialog.show();
                }else {
                    finish();
                }

            }
        });

        rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits go through the editDialog confirmation first, while a new report is sent
                // at once by addReport, which does its own checks.
                if (resport != null) {
                   editDialog.show();
                } else {
                    addReport();
                }

            }
        });
        title_tv = (TextView) findViewById(R.id.title_tv);

        et_date = (EditText) findViewById(R.id.et_date);
        et_date.setText(initDate);
        seg_date = (SegmentControl) findViewById(R.id.segment_control);
        seg_week = (SegmentControl) findViewById(R.id.segment_control_week);
        et_his = (EditText) findViewById(R.id.et_his);
        et_depart = (EditText) findViewById(R.id.et_depart);
        et_visitor = (EditText) findViewById(R.id.et_look);
        et_job = (EditText) findViewById(R.id.et_job);
        et_condition = (EditText) findViewById(R.id.et_look_condition);
        et_result = (EditText) findViewById(R.id.et_result);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_week = (TextView) findViewById(R.id.tv_week);
        btn_down_depart = (ImageButton) findViewById(R.id.btn_depart);
        btn_down_hos = (ImageButton) findViewById(R.id.btn_hos);
    }

    /**
     * Checks the six text fields in screen order and stops at the first empty one with a toast
     * naming it; the date is not checked. When all are filled, it shows the loading view and sends
     * the report id with the current period, date, week and texts. Every callback hides the
     * loading view. Only success sets result 200 and closes; failure shows the server message and
     * a network error shows the http_error string, and both leave the form as it was for another
     * try.
     */
    protected void editReport() {
        if (TextUtils.isEmpty(et_his.getText().toString())) {
            UIUtil.toast(NewReportActivity.this, "请输入医院信息");
        } else if (TextUtils.isEmpty(et_depart.getText().toString())) {
            UIUtil.toast(NewReportActivity.this, "请输入科室信息");
        } else if (TextUtils.isEmpty(et_visitor.getText().toString())) {
            UIUtil.toast(NewReportActivity.this, "请输入被访问者信息");
        } else if (TextUtils.isEmpty(et_job.getText().toString())) {
            UIUtil.toast(NewReportActivity.this, "请输入职务信息");
        } else if (TextUtils.isEmpty(et_condition.getText().toString())) {
            UIUtil.toast(NewReportActivity.this, "请输入拜访目的");
        } else if (TextUtils.isEmpty(et_result.getText().toString())) {
            UIUtil.toast(NewReportActivity.this, "请输入拜访结果");
        } else {
            showLoading(false);
            MKUserCenter.editReport(resport.getReport_id(), seg_date_str, et_date.getText().toString(),
                    seg_week_str, et_his.getText().toString(), et_depart.getText().toString(), et_visitor.getText()
                            .toString(), et_job.getText().toString(), et_condition.getText().toString(),
                    et_result.getText().toString(), new MKBusinessListener() {
                        @Override
                        public void onSuccess(MKBaseObject baseObject) {
                            hideLoading();
                            UIUtil.toast(NewReportActivity.this, "修改报告成功");
                            setResult(200);
                            finish();
                        }

                        @Override
                        public void onFail(MKBaseObject baseObject) {
                            hideLoading();
                            UIUtil.toast(NewReportActivity.this, baseObject.getMsg());
                        }

                        @Override
                        public void onError() {
                            hideLoading();
                            UIUtil.toast(NewReportActivity.this, getResources().getString(R.string.http_error));
                        }
                    });

        }
    }

    /**
     * Same checks as editReport. The user id comes from MKStorage under "userid", with an empty
     * string as fallback, and takes the place of the report id in the call; the other arguments
     * follow in the same order.
     */
    protected void addReport() {
        if (TextUtils.isEmpty(et_his.getText().toString())) {
            UIUtil.toast(NewReportActivity.this, "请输入医院信息");
        } else if (TextUtils.isEmpty(et_depart.getText().toString())) {
            UIUtil.toast(NewReportActivity.this, "请输入科室信息");
        } else if (TextUtils.isEmpty(et_visitor.getText().toString())) {
            UIUtil.toast(NewReportActivity.this, "请输入被访问者信息");
        } else if (TextUtils.isEmpty(et_job.getText().toString())) {
            UIUtil.toast(NewReportActivity.this, "请输入职务信息");
        } else if (TextUtils.isEmpty(et_condition.getText().toString())) {
            UIUtil.toast(NewReportActivity.this, "请输入拜访目的");
        } else if (TextUtils.isEmpty(et_result.getText().toString())) {
            UIUtil.toast(NewReportActivity.this, "请输入拜访结果");
        } else {
            showLoading(false);
            MKUserCenter.addReport(MKStorage.getStringValue("userid", ""), seg_date_str,
                    et_date.getText().toString(), seg_week_str, et_his.getText().toString(), et_depart.getText()
                            .toString(), et_visitor.getText().toString(), et_job.getText().toString(), et_condition
                            .getText().toString(), et_result.getText().toString(), new MKBusinessListener() {
                        @Override
                        public void onSuccess(MKBaseObject baseObject) {
                            // Success clears the draft but does not close the screen. newDialog lets
                            // the user leave or start another report.
                            hideLoading();
                            MKStorage.setObjectValue(NewReportActivity.this, "report_obj", "");
                            newDialog.show();
                        }

                        @Override
                        public void onFail(MKBaseObject baseObject) {
                            // Failure and network error keep the stored draft and the filled form,
                            // so the user can send again.
                            hideLoading();
                            UIUtil.toast(NewReportActivity.this, baseObject.getMsg());
                        }

                        @Override
                        public void onError() {
                            hideLoading();
                            UIUtil.toast(NewReportActivity.this, getResources().getString(R.string.http_error));
                        }
                    });

        }
    }
}
