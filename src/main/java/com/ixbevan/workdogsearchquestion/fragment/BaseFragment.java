/*
 * Serves as a shared base for fragments. It writes a log line through LogUtil at each lifecycle
 * callback, and it reports resume and pause to Baidu's StatService for usage statistics. Each
 * override calls super first and then logs. The log lines therefore follow the platform's own
 * order: attach, create, view creation, activity created, start, resume, and then the reverse on
 * teardown. Subclasses that override these callbacks keep this behaviour only if they call super.
 */
package com.ixbevan.workdogsearchquestion.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.software.malataedu.homeworkdog.config.LogUtil;

public class BaseFragment extends Fragment {

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the host activity's onCreate has finished, so the activity's views exist by
        // now.
        LogUtil.printLog("fragment onActivityCreated!");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
     */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This is the first callback in the sequence, before onCreate.
        LogUtil.printLog("fragment onAttach!");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.printLog("fragment onCreate!");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.printLog("fragment onCreateView!");
        // The support Fragment's default onCreateView returns null, so a subclass that does not
        // override this shows no view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onDestroy()
     */

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.printLog("fragment onDestroy!");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onDestroyView()
     */

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.printLog("fragment onDestroyView!");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onDetach()
     */

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.printLog("fragment onDetach!");
    }

    /**
     * Empty by default; subclasses can override it to receive a focus flag from their host.
     */
    public void onFocused(boolean isFocused) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.app.Fragment#onInflate(android.app.Activity,android.util
     * .AttributeSet, android.os.Bundle)
     */

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        // Called only when the fragment is declared in an XML layout, with that tag's attributes.
        super.onInflate(activity, attrs, savedInstanceState);
        LogUtil.printLog("fragment onInflate!");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onPause()
     */

    @Override
    public void onPause() {
        super.onPause();
        // Paired with StatService.onResume in onResume, so each span during which the fragment is
        // resumed is recorded by the statistics service.
        StatService.onPause(this);
        LogUtil.printLog("fragment onPause!");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onResume()
     */

    @Override
    public void onResume() {
        super.onResume();
        // Called after super.onResume, so the statistics visit starts once the fragment is
        // actually resumed.
        StatService.onResume(this);
        LogUtil.printLog("fragment onResume!");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
     */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The log line is written after super has stored the fragment's state in outState.
        super.onSaveInstanceState(outState);
        LogUtil.printLog("fragment onSaveInstanceState!");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onStart()
     */

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.printLog("fragment onStart!");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onStop()
     */

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.printLog("fragment onStop!");
    }
}
