/*
 * Wraps the profile screen layout (R.layout.profile_fragment) so callers get typed references to
 * its views instead of looking each one up by id. A caller gets an instance in one of two ways. It
 * can call inflate, which builds the view tree from the layout, optionally adds it to a parent,
 * and then hands the root to bind. Or it can call bind directly on a tree that was already
 * inflated. bind resolves every child view by id and passes them to the private constructor, which
 * stores them in final public fields. If any required view cannot be found, no object is built and
 * a NullPointerException names the missing id.
 */
package com.zenvivex.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivex.mirelia.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds the root of the profile layout and one field per child view with an id. Every field is
 * filled exactly once, in the constructor, and bind only reaches the constructor once all lookups
 * have returned non-null views. An existing instance therefore never holds a null field for a view
 * that was absent at bind time.
 */
public final class ProfileFragmentBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot. It comes from the View passed to bind,
   * which casts it to ConstraintLayout. A layout whose root is some other class therefore fails
   * with a ClassCastException in bind, not with the missing-view exception.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public fields are final, so a caller can read and change the views but cannot swap which view
   * a field points to. The same holds for every field below.
   */
  @NonNull
  public final TextView appVersionLabel;

  @NonNull
  public final ConstraintLayout buyOneDayButtonLayout;

  @NonNull
  public final ConstraintLayout buyPromoSubsButtonLayout;

  @NonNull
  public final ConstraintLayout buySubsButtonLayout;

  @NonNull
  public final TextView currentLanguageLabel;

  @NonNull
  public final TextView darkModeLabel;

  /**
   * Typed as SwitchMaterial, so callers can use its checked-state methods without a cast. The
   * lookup in bind casts to this type, so the layout must use this class or a subclass under this
   * id.
   */
  @NonNull
  public final SwitchMaterial darkModeSwitch;

  @NonNull
  public final TextView downloadsLabel;

  @NonNull
  public final TextView downloadsLabelNote;

  @NonNull
  public final ConstraintLayout downloadsLayout;

  @NonNull
  public final TextView freeTimeAnnouncementLabel;

  @NonNull
  public final SwitchMaterial freeTimeAnnouncementSwitch;

  @NonNull
  public final TextView gdprConsentButton;

  @NonNull
  public final ConstraintLayout giftButtonLayout;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final TextView giftLabel;

  @NonNull
  public final TextView infoHeader;

  @NonNull
  public final TextView languageLabel;

  @NonNull
  public final ConstraintLayout languageLayout;

  @NonNull
  public final TextView licensesButton;

  @NonNull
  public final ConstraintLayout loginChallengeButtonLayout;

  @NonNull
  public final ImageView loginChallengeIcon;

  @NonNull
  public final TextView loginChallengeLabel;

  @NonNull
  public final TextView loginChallengeLabelNote;

  @NonNull
  public final ImageView manageIcon;

  @NonNull
  public final TextView manageLabel;

  @NonNull
  public final ConstraintLayout manageSubsButtonLayout;

  @NonNull
  public final TextView merchantIdButton;

  @NonNull
  public final TextView notificationsLabel;

  @NonNull
  public final SwitchMaterial notificationsSwitch;

  @NonNull
  public final ImageView oneDayIcon;

  @NonNull
  public final TextView oneDayLabel;

  @NonNull
  public final TextView oneDayLabelNote;

  @NonNull
  public final TextView privacyButton;

  @NonNull
  public final TextView promoBadge;

  @NonNull
  public final TextView promoDiscountLabel;

  @NonNull
  public final TextView promoDurationLabel;

  @NonNull
  public final TextView promoPriceLabel;

  @NonNull
  public final TextView purchasesButton;

  @NonNull
  public final TextView resetButton;

  @NonNull
  public final TextView samsungEnergySavingButton;

  @NonNull
  public final TextView settingsHeader;

  /**
   * Typed as plain View because only View behaviour is needed here. Any view class under this id
   * satisfies the lookup, and callers get only View methods without a cast.
   */
  @NonNull
  public final View settingsLine;

  @NonNull
  public final TextView subsHeader;

  @NonNull
  public final ImageView subsIcon;

  @NonNull
  public final TextView subsLabel;

  @NonNull
  public final TextView subsLabelNote;

  @NonNull
  public final View subsLine;

  @NonNull
  public final TextView subsStatusLabel;

  @NonNull
  public final ConstraintLayout supportButtonLayout;

  @NonNull
  public final TextView supportHeader;

  @NonNull
  public final ImageView supportIcon;

  @NonNull
  public final TextView supportLabel;

  @NonNull
  public final View supportLine;

  @NonNull
  public final TextView termsButton;

  @NonNull
  public final TextView userHeader;

  @NonNull
  public final View userLine;

  /**
   * Private, so bind is the only way to build an instance. Many parameters share the same type,
   * such as TextView or ConstraintLayout. If two of them were swapped here or in the call inside
   * bind, it would still compile but wire the wrong view to a field, so the order must match the
   * call in bind exactly.
   */
  private ProfileFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appVersionLabel, @NonNull ConstraintLayout buyOneDayButtonLayout,
      @NonNull ConstraintLayout buyPromoSubsButtonLayout,
      @NonNull ConstraintLayout buySubsButtonLayout, @NonNull TextView currentLanguageLabel,
      @NonNull TextView darkModeLabel, @NonNull SwitchMaterial darkModeSwitch,
      @NonNull TextView downloadsLabel, @NonNull TextView downloadsLabelNote,
      @NonNull ConstraintLayout downloadsLayout, @NonNull TextView freeTimeAnnouncementLabel,
      @NonNull SwitchMaterial freeTimeAnnouncementSwitch, @NonNull TextView gdprConsentButton,
      @NonNull ConstraintLayout giftButtonLayout, @NonNull ImageView giftIcon,
      @NonNull TextView giftLabel, @NonNull TextView infoHeader, @NonNull TextView languageLabel,
      @NonNull ConstraintLayout languageLayout, @NonNull TextView licensesButton,
      @NonNull ConstraintLayout loginChallengeButtonLayout, @NonNull ImageView loginChallengeIcon,
      @NonNull TextView loginChallengeLabel, @NonNull TextView loginChallengeLabelNote,
      @NonNull ImageView manageIcon, @NonNull TextView manageLabel,
      @NonNull ConstraintLayout manageSubsButtonLayout, @NonNull TextView merchantIdButton,
      @NonNull TextView notificationsLabel, @NonNull SwitchMaterial notificationsSwitch,
      @NonNull ImageView oneDayIcon, @NonNull TextView oneDayLabel,
      @NonNull TextView oneDayLabelNote, @NonNull TextView privacyButton,
      @NonNull TextView promoBadge, @NonNull TextView promoDiscountLabel,
      @NonNull TextView promoDurationLabel, @NonNull TextView promoPriceLabel,
      @NonNull TextView purchasesButton, @NonNull TextView resetButton,
      @NonNull TextView samsungEnergySavingButton, @NonNull TextView settingsHeader,
      @NonNull View settingsLine, @NonNull TextView subsHeader, @NonNull ImageView subsIcon,
      @NonNull TextView subsLabel, @NonNull TextView subsLabelNote, @NonNull View subsLine,
      @NonNull TextView subsStatusLabel, @NonNull ConstraintLayout supportButtonLayout,
      @NonNull TextView supportHeader, @NonNull ImageView supportIcon,
      @NonNull TextView supportLabel, @NonNull View supportLine, @NonNull TextView termsButton,
      @NonNull TextView userHeader, @NonNull View userLine) {
    // Stores the same object bind received, so getRoot returns the very view the caller inflated
    // or passed in.
    this.rootView = rootView;
    this.appVersionLabel = appVersionLabel;
    this.buyOneDayButtonLayout = buyOneDayButtonLayout;
    this.buyPromoSubsButtonLayout = buyPromoSubsButtonLayout;
    this.buySubsButtonLayout = buySubsButtonLayout;
    this.currentLanguageLabel = currentLanguageLabel;
    this.darkModeLabel = darkModeLabel;
    this.darkModeSwitch = darkModeSwitch;
    this.downloadsLabel = downloadsLabel;
    this.downloadsLabelNote = downloadsLabelNote;
    this.downloadsLayout = downloadsLayout;
    this.freeTimeAnnouncementLabel = freeTimeAnnouncementLabel;
    this.freeTimeAnnouncementSwitch = freeTimeAnnouncementSwitch;
    this.gdprConsentButton = gdprConsentButton;
    this.giftButtonLayout = giftButtonLayout;
    this.giftIcon = giftIcon;
    this.giftLabel = giftLabel;
    this.infoHeader = infoHeader;
    this.languageLabel = languageLabel;
    this.languageLayout = languageLayout;
    this.licensesButton = licensesButton;
    this.loginChallengeButtonLayout = loginChallengeButtonLayout;
    this.loginChallengeIcon = loginChallengeIcon;
    this.loginChallengeLabel = loginChallengeLabel;
    this.loginChallengeLabelNote = loginChallengeLabelNote;
    this.manageIcon = manageIcon;
    this.manageLabel = manageLabel;
    this.manageSubsButtonLayout = manageSubsButtonLayout;
    this.merchantIdButton = merchantIdButton;
    this.notificationsLabel = notificationsLabel;
    this.notificationsSwitch = notificationsSwitch;
    this.oneDayIcon = oneDayIcon;
    this.oneDayLabel = oneDayLabel;
    this.oneDayLabelNote = oneDayLabelNote;
    this.privacyButton = privacyButton;
    this.promoBadge = promoBadge;
    this.promoDiscountLabel = promoDiscountLabel;
    this.promoDurationLabel = promoDurationLabel;
    this.promoPriceLabel = promoPriceLabel;
    this.purchasesButton = purchasesButton;
    this.resetButton = resetButton;
    this.samsungEnergySavingButton = samsungEnergySavingButton;
    this.settingsHeader = settingsHeader;
    this.settingsLine = settingsLine;
    this.subsHeader = subsHeader;
    this.subsIcon = subsIcon;
    this.subsLabel = subsLabel;
    this.subsLabelNote = subsLabelNote;
    this.subsLine = subsLine;
    this.subsStatusLabel = subsStatusLabel;
    this.supportButtonLayout = supportButtonLayout;
    this.supportHeader = supportHeader;
    this.supportIcon = supportIcon;
    this.supportLabel = supportLabel;
    this.supportLine = supportLine;
    this.termsButton = termsButton;
    this.userHeader = userHeader;
    this.userLine = userLine;
  }

  /**
   * Returns ConstraintLayout rather than View, which narrows the return type of
   * ViewBinding.getRoot. Callers that need ConstraintLayout methods on the root can use them
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the value a fragment usually returns as its content view after inflating through
    // this class.
    return rootView;
  }

  /**
   * Convenience form for when no parent is known yet. It forwards a null parent and attachToParent
   * false, so the root is inflated without a parent's layout parameters and is left detached.
   */
  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, attachToParent must stay false, because the three-argument form would
    // otherwise call addView on null.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally attaches it to parent. Precondition: when attachToParent is
   * true, parent must be non-null, since the root is added through parent.addView. When
   * attachToParent is false, parent may still be given so the inflater can use it to build the
   * root's layout parameters.
   */
  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for LayoutInflater's own attach flag. With true, the inflater would
    // return the parent rather than the inflated root, and bind would then search and cast the
    // wrong view. Attaching is done by hand below instead.
    View root = inflater.inflate(R.layout.profile_fragment, parent, false);
    // Runs only after inflation, so the root already has layout parameters created for this parent
    // when it is added.
    if (attachToParent) {
      // Adds the root as the last child of parent. Nothing else in this method touches parent.
      parent.addView(root);
    }
    // Both inflate forms end in bind, so the missing-view check applies to freshly inflated
    // layouts as well as to trees passed in from elsewhere.
    return bind(root);
  }

  /**
   * Builds a binding over a view tree that already exists, without inflating anything. It looks up
   * the views one at a time, in the order they are listed. The first lookup that returns null
   * stops the search, and the method throws instead of returning. Because of this, a returned
   * binding is always complete.
   */
  @NonNull
  public static ProfileFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The labeled block holds the only return. Every break skips that return and falls through to
    // the code that throws, so reaching the end of the block always means a view was missing.
    missingId: {
      // The id is written before each lookup, not after, so when a break happens it still holds
      // the id that failed. For example, if dark_mode_switch is absent, the five lookups before it
      // succeed, id is set to R.id.dark_mode_switch, its lookup returns null, and the exception
      // message names that resource.
      id = R.id.app_version_label;
      // findChildViewById is generic, so the result is cast to the declared type at this
      // assignment. A view that exists under this id but is not a TextView raises a
      // ClassCastException here rather than being reported as missing.
      TextView appVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (appVersionLabel == null) {
        break missingId;
      }

      id = R.id.buy_one_day_button_layout;
      // Each layout lookup follows the same three-step pattern: set id, look up and cast, break on
      // null. A new view needs all three steps, plus a field, a constructor parameter and a
      // matching argument in the final call.
      ConstraintLayout buyOneDayButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyOneDayButtonLayout == null) {
        break missingId;
      }

      id = R.id.buy_promo_subs_button_layout;
      ConstraintLayout buyPromoSubsButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyPromoSubsButtonLayout == null) {
        break missingId;
      }

      id = R.id.buy_subs_button_layout;
      ConstraintLayout buySubsButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buySubsButtonLayout == null) {
        break missingId;
      }

      id = R.id.current_language_label;
      TextView currentLanguageLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentLanguageLabel == null) {
        break missingId;
      }

      id = R.id.dark_mode_label;
      TextView darkModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (darkModeLabel == null) {
        break missingId;
      }

      id = R.id.dark_mode_switch;
      // If this id points to another kind of switch that is not a SwitchMaterial, the cast here
      // fails with a ClassCastException, not the missing-view exception.
      SwitchMaterial darkModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (darkModeSwitch == null) {
        break missingId;
      }

      id = R.id.downloads_label;
      TextView downloadsLabel = ViewBindings.findChildViewById(rootView, id);
      if (downloadsLabel == null) {
        break missingId;
      }

      id = R.id.downloads_label_note;
      TextView downloadsLabelNote = ViewBindings.findChildViewById(rootView, id);
      if (downloadsLabelNote == null) {
        break missingId;
      }

      id = R.id.downloads_layout;
      ConstraintLayout downloadsLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadsLayout == null) {
        break missingId;
      }

      id = R.id.free_time_announcement_label;
      TextView freeTimeAnnouncementLabel = ViewBindings.findChildViewById(rootView, id);
      if (freeTimeAnnouncementLabel == null) {
        break missingId;
      }

      id = R.id.free_time_announcement_switch;
      SwitchMaterial freeTimeAnnouncementSwitch = ViewBindings.findChildViewById(rootView, id);
      if (freeTimeAnnouncementSwitch == null) {
        break missingId;
      }

      id = R.id.gdpr_consent_button;
      TextView gdprConsentButton = ViewBindings.findChildViewById(rootView, id);
      if (gdprConsentButton == null) {
        break missingId;
      }

      id = R.id.gift_button_layout;
      ConstraintLayout giftButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftButtonLayout == null) {
        break missingId;
      }

      id = R.id.gift_icon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = R.id.gift_label;
      TextView giftLabel = ViewBindings.findChildViewById(rootView, id);
      if (giftLabel == null) {
        break missingId;
      }

      id = R.id.info_header;
      TextView infoHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoHeader == null) {
        break missingId;
      }

      id = R.id.language_label;
      TextView languageLabel = ViewBindings.findChildViewById(rootView, id);
      if (languageLabel == null) {
        break missingId;
      }

      // This container is looked up separately from its child labels, so each child must carry its
      // own id to be bound. A child view without an id gets no field.
      id = R.id.language_layout;
      ConstraintLayout languageLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageLayout == null) {
        break missingId;
      }

      id = R.id.licenses_button;
      TextView licensesButton = ViewBindings.findChildViewById(rootView, id);
      if (licensesButton == null) {
        break missingId;
      }

      id = R.id.login_challenge_button_layout;
      ConstraintLayout loginChallengeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginChallengeButtonLayout == null) {
        break missingId;
      }

      id = R.id.login_challenge_icon;
      ImageView loginChallengeIcon = ViewBindings.findChildViewById(rootView, id);
      if (loginChallengeIcon == null) {
        break missingId;
      }

      id = R.id.login_challenge_label;
      TextView loginChallengeLabel = ViewBindings.findChildViewById(rootView, id);
      if (loginChallengeLabel == null) {
        break missingId;
      }

      id = R.id.login_challenge_label_note;
      TextView loginChallengeLabelNote = ViewBindings.findChildViewById(rootView, id);
      if (loginChallengeLabelNote == null) {
        break missingId;
      }

      id = R.id.manage_icon;
      ImageView manageIcon = ViewBindings.findChildViewById(rootView, id);
      if (manageIcon == null) {
        break missingId;
      }

      id = R.id.manage_label;
      TextView manageLabel = ViewBindings.findChildViewById(rootView, id);
      if (manageLabel == null) {
        break missingId;
      }

      id = R.id.manage_subs_button_layout;
      ConstraintLayout manageSubsButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageSubsButtonLayout == null) {
        break missingId;
      }

      id = R.id.merchant_id_button;
      TextView merchantIdButton = ViewBindings.findChildViewById(rootView, id);
      if (merchantIdButton == null) {
        break missingId;
      }

      id = R.id.notifications_label;
      TextView notificationsLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLabel == null) {
        break missingId;
      }

      id = R.id.notifications_switch;
      SwitchMaterial notificationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSwitch == null) {
        break missingId;
      }

      id = R.id.one_day_icon;
      ImageView oneDayIcon = ViewBindings.findChildViewById(rootView, id);
      if (oneDayIcon == null) {
        break missingId;
      }

      id = R.id.one_day_label;
      TextView oneDayLabel = ViewBindings.findChildViewById(rootView, id);
      if (oneDayLabel == null) {
        break missingId;
      }

      id = R.id.one_day_label_note;
      TextView oneDayLabelNote = ViewBindings.findChildViewById(rootView, id);
      if (oneDayLabelNote == null) {
        break missingId;
      }

      id = R.id.privacy_button;
      TextView privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.promo_badge;
      TextView promoBadge = ViewBindings.findChildViewById(rootView, id);
      if (promoBadge == null) {
        break missingId;
      }

      id = R.id.promo_discount_label;
      TextView promoDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (promoDiscountLabel == null) {
        break missingId;
      }

      id = R.id.promo_duration_label;
      TextView promoDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (promoDurationLabel == null) {
        break missingId;
      }

      id = R.id.promo_price_label;
      TextView promoPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (promoPriceLabel == null) {
        break missingId;
      }

      id = R.id.purchases_button;
      TextView purchasesButton = ViewBindings.findChildViewById(rootView, id);
      if (purchasesButton == null) {
        break missingId;
      }

      id = R.id.reset_button;
      TextView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.samsung_energy_saving_button;
      TextView samsungEnergySavingButton = ViewBindings.findChildViewById(rootView, id);
      if (samsungEnergySavingButton == null) {
        break missingId;
      }

      id = R.id.settings_header;
      TextView settingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingsHeader == null) {
        break missingId;
      }

      id = R.id.settings_line;
      // Declared as View, so this lookup can only fail by returning null. No cast to a narrower
      // class can fail here.
      View settingsLine = ViewBindings.findChildViewById(rootView, id);
      if (settingsLine == null) {
        break missingId;
      }

      id = R.id.subs_header;
      TextView subsHeader = ViewBindings.findChildViewById(rootView, id);
      if (subsHeader == null) {
        break missingId;
      }

      id = R.id.subs_icon;
      ImageView subsIcon = ViewBindings.findChildViewById(rootView, id);
      if (subsIcon == null) {
        break missingId;
      }

      id = R.id.subs_label;
      TextView subsLabel = ViewBindings.findChildViewById(rootView, id);
      if (subsLabel == null) {
        break missingId;
      }

      id = R.id.subs_label_note;
      TextView subsLabelNote = ViewBindings.findChildViewById(rootView, id);
      if (subsLabelNote == null) {
        break missingId;
      }

      id = R.id.subs_line;
      View subsLine = ViewBindings.findChildViewById(rootView, id);
      if (subsLine == null) {
        break missingId;
      }

      id = R.id.subs_status_label;
      TextView subsStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (subsStatusLabel == null) {
        break missingId;
      }

      id = R.id.support_button_layout;
      ConstraintLayout supportButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (supportButtonLayout == null) {
        break missingId;
      }

      id = R.id.support_header;
      TextView supportHeader = ViewBindings.findChildViewById(rootView, id);
      if (supportHeader == null) {
        break missingId;
      }

      id = R.id.support_icon;
      ImageView supportIcon = ViewBindings.findChildViewById(rootView, id);
      if (supportIcon == null) {
        break missingId;
      }

      id = R.id.support_label;
      TextView supportLabel = ViewBindings.findChildViewById(rootView, id);
      if (supportLabel == null) {
        break missingId;
      }

      id = R.id.support_line;
      View supportLine = ViewBindings.findChildViewById(rootView, id);
      if (supportLine == null) {
        break missingId;
      }

      id = R.id.terms_button;
      TextView termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = R.id.user_header;
      TextView userHeader = ViewBindings.findChildViewById(rootView, id);
      if (userHeader == null) {
        break missingId;
      }

      // This is the last lookup. Once it passes, every view the constructor needs has been found
      // and the return below is reached.
      id = R.id.user_line;
      View userLine = ViewBindings.findChildViewById(rootView, id);
      if (userLine == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, which is where a layout with a different root class
      // would fail. The arguments are listed in the same order as the constructor's parameters.
      return new ProfileFragmentBinding((ConstraintLayout) rootView, appVersionLabel,
          buyOneDayButtonLayout, buyPromoSubsButtonLayout, buySubsButtonLayout,
          currentLanguageLabel, darkModeLabel, darkModeSwitch, downloadsLabel, downloadsLabelNote,
          downloadsLayout, freeTimeAnnouncementLabel, freeTimeAnnouncementSwitch, gdprConsentButton,
          giftButtonLayout, giftIcon, giftLabel, infoHeader, languageLabel, languageLayout,
          licensesButton, loginChallengeButtonLayout, loginChallengeIcon, loginChallengeLabel,
          loginChallengeLabelNote, manageIcon, manageLabel, manageSubsButtonLayout, merchantIdButton,
          notificationsLabel, notificationsSwitch, oneDayIcon, oneDayLabel, oneDayLabelNote,
          privacyButton, promoBadge, promoDiscountLabel, promoDurationLabel, promoPriceLabel,
          purchasesButton, resetButton, samsungEnergySavingButton, settingsHeader, settingsLine,
          subsHeader, subsIcon, subsLabel, subsLabelNote, subsLine, subsStatusLabel,
          supportButtonLayout, supportHeader, supportIcon, supportLabel, supportLine, termsButton,
          userHeader, userLine);
    }
    // Turns the numeric id into its resource name, such as the package, type and entry, so the
    // error shows a readable name instead of a number. This only runs after a break, so id always
    // holds the id of a view that failed its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null. A caller of bind or inflate never receives a partly
    // filled binding and must handle, or let propagate, this exception when the layout lacks a
    // required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
