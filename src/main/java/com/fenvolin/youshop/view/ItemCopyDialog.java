/*
 * A bottom-anchored dialog for copying a goods item's share link, or a description followed by
 * that link, to the clipboard. The constructor sets the content view before ButterKnife.inject so
 * the three buttons can be bound. It then makes the window slide up from the bottom at full width.
 * Each copy action builds text from the Goods given at construction and writes it through the
 * clipboard service for the running platform version. It then shows a toast and dismisses the
 * dialog.
 */
package com.fenvolin.youshop.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.model.Goods;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.R;

public class ItemCopyDialog extends Dialog {

	private Context context = null;
	private Goods goods = null;

	public ItemCopyDialog(Context ctx, int theme, Goods goods) {
		super(ctx, theme);
		this.context = ctx;
		setContentView(R.layout.dialog_item_copy);

        // Must follow setContentView, because the binder finds the buttons in the inflated layout.
        ButterKnife.inject(this);

		this.goods = goods;

		Window window = getWindow();
		window.setWindowAnimations(R.style.BottomDialogAnimation);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		setCanceledOnTouchOutside(true);
	}

    public void copyDescription() {
        try {
            // The shared link always gets the wfr=c query parameter.
            String link = AppUtil.appendQueryParam(goods.getH5url(), "wfr=c");

            String str;
            // A hasPrice of "0" gives a name-and-link text; anything else, including null, uses
            // the priced template with the user identifier, price and link.
            if (goods.getHasPrice() != null && goods.getHasPrice().equals("0")) {
                str = AppUtil.formatString1(R.string.copy_goods_text, goods.getItemName()) + ", " + link;
            } else {
                String commission = AppUtil.getUserIdentifier();
                str = AppUtil.formatString4(R.string.copy_goods_text_price, goods.getItemName(), commission, goods.getPrice(), link);
            }

            // Below API level 11 only the android.text ClipboardManager exists; both branches
            // place plain text on the clipboard.
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager cmp = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmp.setText(str);
            } else {
                android.content.ClipboardManager cmp = (android.content.ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmp.setText(str);
            }
            Toast.makeText(AppUtil.getAppContext(), AppUtil.getString2(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any exception is only printed, so no toast is shown, and the dialog still dismisses
            // below.
            e.printStackTrace();
        }

        this.dismiss();
    }

    public void copyLink() {
        try {
            String link = AppUtil.appendQueryParam(goods.getH5url(), "wfr=c");

            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager cmp = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmp.setText(link);
            } else {
                android.content.ClipboardManager cmp = (android.content.ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmp.setText(link);
            }

            Toast.makeText(AppUtil.getAppContext(), AppUtil.getString2(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dismisses after success or failure alike.
        this.dismiss();
    }

    public void closeDialog() {
        this.dismiss();
    }
}
