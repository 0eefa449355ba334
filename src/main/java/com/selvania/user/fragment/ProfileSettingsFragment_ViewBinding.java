/*
 * Connects ProfileSettingsFragment's annotated fields to the views of an inflated layout and
 * clears them again. The constructor looks up each id in the source view and assigns the result
 * directly to the target's fields; findRequiredView reports the field name when an id is missing.
 * unbind drops the target and sets every field to null, and a second call throws
 * IllegalStateException because target is already null.
 */
package com.selvania.user.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.kvittering.R;

public class ProfileSettingsFragment_ViewBinding implements Unbinder {
  private ProfileSettingsFragment target;

  public ProfileSettingsFragment_ViewBinding(ProfileSettingsFragment target, View source) {
    this.target = target;

    target.greenProfileView = Utils.findRequiredView(source, R.id.profile_green_profile, "field 'greenProfileView'");
    target.marketingPermissionView = Utils.findRequiredView(source, R.id.profile_marketing_permission, "field 'marketingPermissionView'");
    target.pushPermissionView = Utils.findRequiredView(source, R.id.profile_push_permission, "field 'pushPermissionView'");
    target.smilStudyPermissionView = Utils.findRequiredView(source, R.id.profile_smil_study_permission, "field 'smilStudyPermissionView'");
    // The two buttons are looked up together with their Button type, so a view of another class
    // under these ids fails here at binding time.
    target.smilStudyReadMoreButton = Utils.findRequiredViewAsType(source, R.id.button_smil_read_more, "field 'smilStudyReadMoreButton'", Button.class);
    target.mineIndkoeb = Utils.findRequiredView(source, R.id.profile_mine_indkoeb, "field 'mineIndkoeb'");
    target.mineIndkoebSignupButton = Utils.findRequiredViewAsType(source, R.id.button_mineindkoeb_signup, "field 'mineIndkoebSignupButton'", Button.class);
  }

  @Override
  public void unbind() {
    ProfileSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.greenProfileView = null;
    target.marketingPermissionView = null;
    target.pushPermissionView = null;
    target.smilStudyPermissionView = null;
    target.smilStudyReadMoreButton = null;
    target.mineIndkoeb = null;
    target.mineIndkoebSignupButton = null;
  }
}
