/*
 * Supplies a ResumePlaybackOverlayDialog with four collaborators: a CurrentBookHelper, an
 * AdsManager, an AddFreeTimeButtonCounterHelper and a TrackingUtils. Each has its own static
 * setter that writes one field and reads nothing, so the setters can run in any order. The
 * MembersInjector instance method does not inject anything.
 */
package com.zenvivex.mirelia.ui.dialogs;

import com.zenvivex.mirelia.infrastructure.ads.AdsManager;
import com.zenvivex.mirelia.infrastructure.utils.AddFreeTimeButtonCounterHelper;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;
import mybooks.CurrentBookHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ResumePlaybackOverlayDialogMembersInjector implements MembersInjector<ResumePlaybackOverlayDialog> {
  // Throws UnsupportedOperationException for any argument, including null.
  @Override
  public void injectMembers(ResumePlaybackOverlayDialog instance) {
    // Fields are set only through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.ResumePlaybackOverlayDialog.currentBookHelper")
  public static void injectCurrentBookHelper(ResumePlaybackOverlayDialog instance,
                                             CurrentBookHelper currentBookHelper) {
    // CurrentBookHelper is imported from the mybooks package, and the reference is stored
    // unchanged.
    instance.currentBookHelper = currentBookHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.ResumePlaybackOverlayDialog.adsManager")
  public static void injectAdsManager(ResumePlaybackOverlayDialog instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.ResumePlaybackOverlayDialog.addFreeTimeButtonCounterHelper")
  public static void injectAddFreeTimeButtonCounterHelper(ResumePlaybackOverlayDialog instance,
      AddFreeTimeButtonCounterHelper addFreeTimeButtonCounterHelper) {
    // Null is accepted and stored; nothing here validates the helper.
    instance.addFreeTimeButtonCounterHelper = addFreeTimeButtonCounterHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.ResumePlaybackOverlayDialog.trackingUtils")
  public static void injectTrackingUtils(ResumePlaybackOverlayDialog instance,
                                         TrackingUtils trackingUtils) {
    // Writing the field directly means it must stay non-private for this class to compile.
    instance.trackingUtils = trackingUtils;
  }
}
