/*
 * Switches which fragment is visible in a container, using one animated transaction per call that
 * hides every tracked fragment and then shows or adds the requested one. mFragments lists the
 * fragments seen so far and mShowFragment the one last shown; both show methods reset and
 * recompute it. Lookup goes by class, so a fragment whose class is already tracked is reused
 * instead of added again.
 */
package com.obviren.easydraw.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obviren.easydraw.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentManage{

	private FragmentActivity mUI;
	private FragmentManager mFragmentManager;
	private Fragment mShowFragment;
	private List<Fragment> mFragments;
	
	/**
	 * Drops the list and manager references; hideAll(transaction) then returns without hiding
	 * anything.
	 */
	public void exit(){
		mFragments = null;
		mFragmentManager = null;
	}
	
	public FragmentManage(FragmentActivity ui, List<Fragment> fragments) {
		mUI = ui;
		mFragmentManager = mUI.getSupportFragmentManager();
		if(fragments == null){
			mFragments = new ArrayList<Fragment>();
		}else{
			mFragments = fragments;
		}
	}
	
	public void hideAll(FragmentTransaction transaction){
		if(mFragments == null || transaction==null){
			return;
		}
		for(Fragment f : mFragments){
			transaction.hide(f);
		}
		
	}
	
	public void hideAll(){
		FragmentTransaction transaction = mFragmentManager.beginTransaction().setCustomAnimations(
				R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_left,
				R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_right);
		hideAll(transaction);
		transaction.commit();
	}
	
	/**
	 * Returns false when nothing is shown, since Class.isInstance(null) is false.
	 */
	public boolean isInstanceFragment( Class<?> cls){
		return cls.isInstance(getShowFragment());
	}
	public void show(int fragmentContentId, Fragment show){
		if(show == null){
			return;
		}
		FragmentTransaction transaction = mFragmentManager.beginTransaction().setCustomAnimations(
				R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_left,
				R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_right);
		setShowFragment(null);
		for(Fragment f : mFragments){
			transaction.hide(f);
			// If several tracked fragments match, the last one in the list becomes the shown
			// fragment.
			if(show.getClass().isInstance(f)){
				setShowFragment(f);
			}
		}
		// The passed instance is only used when no tracked fragment has its class; otherwise it is
		// discarded.
		if(getShowFragment() == null){
			setShowFragment(show);
			mFragments.add(getShowFragment());
			transaction.add(fragmentContentId, getShowFragment());
		}else{
			transaction.show(getShowFragment());
		}
		
		transaction.commit();
	}
	
	public void show(int fragmentContentId, Class<?> cls){
		if(cls == null){
			return;
		}
		FragmentTransaction transaction = mFragmentManager.beginTransaction().setCustomAnimations(
				R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_left,
				R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_right);
		setShowFragment(null);
		Fragment f;
		for(Iterator<Fragment> iterator = mFragments.iterator(); iterator.hasNext();){
			f = iterator.next();
			transaction.hide(f);
			if(cls.isInstance(f)){
				setShowFragment(f);
			}
		}
		if(getShowFragment() == null){
			String tag = cls.getSimpleName();
			// The tag is the simple class name, so a fragment the manager already holds under that
			// tag, e.g. one added by an earlier instance of this helper, is adopted instead of
			// created.
			f = mFragmentManager.findFragmentByTag(tag);
			if(f == null){
				try {
					// newInstance needs an accessible no-argument constructor; if it throws,
					// nothing is shown and the commit only hides the fragments.
					setShowFragment((Fragment)cls.newInstance());
					mFragments.add(getShowFragment());
					transaction.add(fragmentContentId, getShowFragment(), tag);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}else{
				setShowFragment(f);
				mFragments.add(f);
				transaction.show(getShowFragment());
			}
		}else{
			transaction.show(getShowFragment());
		}
		transaction.commit();
		
	}

	public Fragment getShowFragment() {
		return mShowFragment;
	}

	private void setShowFragment(Fragment mShowFragment) {
		this.mShowFragment = mShowFragment;
	}
	
}
