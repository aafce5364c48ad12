/*
 * Runs a three-step registration for one fair, shown as fragments in one container with a step
 * diagram above. onCreate needs a fair id, then loads the user's sign-up info from the server.
 * Only after that info arrives are the step fragments built and the first shown, or the last when
 * startStep is 3. Through ActionCallback, onSelect moves to step 2 with one of three fragments
 * chosen by type, and onReset moves to step 3 and sets RESULT_OK. currentState drives both which
 * data is handed to a step-2 fragment and what the back key does.
 */
package com.fentavik.activity.action;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.callback.ActionCallback;
import com.fentavik.fragment.ExpertRegistActionStep2Fragment;
import com.fentavik.fragment.ProjectRegistActionStep2Fragment;
import com.fentavik.fragment.RegistrationActionStep1Fragment;
import com.fentavik.fragment.RegistrationActionStep3Fragment;
import com.fentavik.fragment.RequireRegistActionStep2Fragment;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.UserSignInfoResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.Logger;
import com.fentavik.view.StateDiagramView;

import java.util.HashMap;

/**
 * 登记活动
 * <p>
 * 1.报名活动（项目、需求、专家+第三项）  2.步骤
 */
public class RegistrationActionActivity extends SideTransitionBaseActivity implements ActionCallback {

    private String fairId = "";
    private StateDiagramView stateDiagram;
    private LinearLayout stepContainer;
    /**
     * Current step, 1 to 3; the callbacks set it before showFragment so that dispatchStepData and
     * back handling see the new step.
     */
    private int currentState = 1;

    private RegistrationActionStep1Fragment step1Fragment;
    private ProjectRegistActionStep2Fragment step2ProjectFragment;
    private ExpertRegistActionStep2Fragment step2ExpertFragment;
    private RequireRegistActionStep2Fragment step2RequireFragment;
    private RegistrationActionStep3Fragment step3Fragment;
    private UserSignInfoResponse.UserSignInfo userSignInfo;

    /**
     * Which step-2 fragment is in use: 1 project, 2 require, any other value expert.
     */
    private int selectedStep2Type = 1;
    /**
     * Read from the "com.fentavik.int" extra, which defaults to 1. Only the value 3 changes
     * behaviour, by opening directly on the final step.
     */
    private int startStep = 0;

    /**
     * Replaces the container content and keeps the previous fragment on the back stack, so
     * popBackStack returns to it; then hands data to the step-2 fragment if the current step is 2.
     */
    private void showFragment(Fragment fragment) {
        android.support.v4.app.FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.ll_registration_step_container, fragment);
        trans.addToBackStack(null);
        trans.commit();
        dispatchStepData();
    }

    private void initStateDiagram() {
        stateDiagram = (StateDiagramView) findViewById(R.id.statediagramview);

        String[] titles = getResources().getStringArray(R.array.registration_action_step);

        stateDiagram.setTitle(titles);
    }

    /**
     * Fetches sign-up info for the fair; errorCode 1 counts as success and builds the steps, and
     * any other code goes to onException.
     */
    private void loadUserSignInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eId", fairId);

        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setUrl(ApiUrls.getUserSigeInfoUrl);
        protocol.setParams(params);
        protocol.setResponseClass(UserSignInfoResponse.class);

        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {

            @Override
            public void onComplete(int errorCode, KyException e, Bundle data) {
                closeProgressBar();
                if (errorCode == 1) {
                    UserSignInfoResponse userSignInfoResponse = (UserSignInfoResponse) protocol.getResponse();
                    userSignInfo = userSignInfoResponse.data;
                    initSteps();
                } else {
                    onException(errorCode, e);
                }
            }
        });

        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * All the fragments are created at once; only step1 gets its sign info here, while the step-2
     * fragments receive it later through dispatchStepData.
     */
    private void initSteps() {
        stepContainer = (LinearLayout) findViewById(R.id.ll_registration_step_container);
        step1Fragment = new RegistrationActionStep1Fragment();
        step1Fragment.setSignInfo(userSignInfo, fairId);

        step2ProjectFragment = new ProjectRegistActionStep2Fragment();

        step2RequireFragment = new RequireRegistActionStep2Fragment();

        step2ExpertFragment = new ExpertRegistActionStep2Fragment();
        step3Fragment = new RegistrationActionStep3Fragment();

        if (startStep == 3) {
            showFragment(step3Fragment);
            stateDiagram.setState(3);
        } else {
            showFragment(step1Fragment);
        }
    }

    /**
     * Only step 2 receives data: type 1 calls updateData on the project fragment, type 2 calls
     * setData on the require fragment, and anything else calls setExpertInfo on the expert
     * fragment.
     */
    private void dispatchStepData() {
        switch (currentState) {
            case 2:
                if (selectedStep2Type == 1) {
                    Logger.log("Tttttttt", userSignInfo.projectList.size() + "");
                    step2ProjectFragment.updateData(userSignInfo, fairId);
                } else if (selectedStep2Type == 2) {
                    step2RequireFragment.setData(userSignInfo, fairId);
                } else {
                    step2ExpertFragment.setExpertInfo(userSignInfo, fairId);
                }
                break;
        }
    }

    private void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onReset() {
        // RESULT_OK is set now, so the caller sees it whenever this screen later finishes.
        currentState = 3;
        stateDiagram.setState(currentState);
        showFragment(step3Fragment);
        setResult(RESULT_OK);
    }

    @Override
    public void onSelect(int type) {
        // State and type are stored before showFragment because dispatchStepData reads both to
        // pick which fragment receives the data.
        currentState = 2;
        selectedStep2Type = type;
        stateDiagram.setState(currentState);
        if (type == 1) {
            showFragment(step2ProjectFragment);
        } else if (type == 2) {
            showFragment(step2RequireFragment);
        } else {
            showFragment(step2ExpertFragment);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fairId = getIntent().getStringExtra("com.fentavik.fairId");
        startStep = getIntent().getIntExtra("com.fentavik.int", 1);
        if (TextUtils.isEmpty(fairId)) {
            finish();
            return;
        }
        setContentViewWithTitleAndBack(getString(R.string.registration_action),
                R.layout.registration_action_activity, false, 0);
        initStateDiagram();
        loadUserSignInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;

        if (keyCode == KeyEvent.KEYCODE_BACK && step1Fragment != null) {
            if (!step1Fragment.dismissAddressPickerIfShowing()) {
                onLLBackPressed();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    protected void onLLBackPressed() {
        // From step 1 or 3 the screen closes; from step 2 it returns to step 1 by popping the back
        // stack, or closes if step 1 was never built.
        if (currentState == 1 || currentState == 3) {
            finish();
        } else if (currentState == 2) {
            --currentState;
            if (step1Fragment != null) {
                stateDiagram.setState(currentState);
                popBackStack();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }
        return super.onTouchEvent(event);
    }
}
