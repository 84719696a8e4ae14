/*
 * Binds the about screen's layout views to the activity's fields and click handlers, as
 * ButterKnife's injector for that activity. inject looks up each view by id through the Finder on
 * the given source, assigns it to the matching package-visible field, and attaches listeners that
 * call back into the activity. reset nulls those fields again. The four footer links are looked up
 * only to attach listeners, so reset has nothing to clear for them.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.fenvolin.youshop.R;

public class AboutActivity$$ViewInjector implements butterknife.ButterKnife.Injector<com.fenvolin.youshop.activity.AboutActivity> {
  /**
   * findRequiredView fails with an error naming the field or method from its description string
   * when an id is absent from the layout, so every id here must exist in the activity's layout.
   * The casts assume each id is a Toolbar or TextView.
   */
  public void inject(Finder finder, final com.fenvolin.youshop.activity.AboutActivity target, Object source) {
    target.toolbar = (android.support.v7.widget.Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    View view;
    view = finder.findRequiredView(source, R.id.about_link, "field 'aboutLink' and method 'toAbout'");
    target.aboutLink = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toAbout();
        }
      });
    view = finder.findRequiredView(source, R.id.logout_link, "field 'logoutButton' and method 'onLogout'");
    target.logoutButton = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLogout();
        }
      });
    view = finder.findRequiredView(source, R.id.web_text, "field 'webText' and method 'toWeb'");
    target.webText = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toWeb();
        }
      });
    // The version label carries two handlers: a tap feeds the debug-mode tap counter, and a long
    // press toggles the proxy setting.
    view = finder.findRequiredView(source, R.id.version_text, "field 'versionText', method 'openDebugMode', and method 'swithProxy'");
    target.versionText = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openDebugMode();
        }
      });
    // A plain listener is used so the activity's boolean result is returned directly; switchProxy
    // always returns true, which marks the long press as consumed so Android does not also deliver
    // a click for it.
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override public boolean onLongClick(
          android.view.View p0
        ) {
          return target.switchProxy();
        }
      });
    // Stored only, with no listener; the activity registers it for a context menu after injection.
    target.envSwitcher = (android.widget.TextView) finder.findRequiredView(source, R.id.debug_env_text, "field 'envSwither'");
    view = finder.findRequiredView(source, R.id.ip_copyright_link, "field 'ipCopyText' and method 'toCopyright'");
    target.ipCopyText = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toCopyright();
        }
      });
    // From here on, views are looked up only to attach click handlers, and none is kept in a
    // field.
    view = finder.findRequiredView(source, R.id.facebook, "method 'toLikeFacebook'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toLikeFacebook();
        }
      });
    view = finder.findRequiredView(source, R.id.instagram, "method 'toLikeInstagram'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toLikeInstagram();
        }
      });
    view = finder.findRequiredView(source, R.id.help, "method 'toHelp'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toHelp();
        }
      });
    view = finder.findRequiredView(source, R.id.terms_privacy, "method 'toPolicy'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toPolicy();
        }
      });
    view = finder.findRequiredView(source, R.id.terms_service, "method 'toTermOfService'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toTermOfService();
        }
      });
    view = finder.findRequiredView(source, R.id.terms_buyer, "method 'toBuyerTermOfService'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toBuyerTermOfService();
        }
      });
  }

  /**
   * Clears only the fields set in inject; the listeners stay attached to their views and still
   * reference the target.
   */
  public void reset(com.fenvolin.youshop.activity.AboutActivity target) {
    target.toolbar = null;
    target.aboutLink = null;
    target.logoutButton = null;
    target.webText = null;
    target.versionText = null;
    target.envSwitcher = null;
    target.ipCopyText = null;
  }
}
