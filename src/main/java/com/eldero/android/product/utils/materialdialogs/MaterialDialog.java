/*
 * Builds a dialog entirely in code from a Builder. The layout is a vertical column holding an
 * optional title, a row with a progress bar and content text, an optional radio list, and
 * end-aligned buttons. The layout is built once in the constructor, while click handling keeps
 * reading the Builder's button text, callbacks and items. One click handler serves both radio
 * items and buttons, telling them apart by view type and by the DialogAction tag. It keeps the
 * chosen index in selectedIndex until the single-choice callback is sent.
 */
package com.eldero.android.product.utils.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v4.widget.CompoundButtonCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;

/**
 * Material风格的对话框，用 Builder 设置标题、内容、进度、单选列表和按钮。
 * 按钮点击后先回调 ButtonCallback（确定键还会回调单选结果），然后关闭对话框。
 */
public class MaterialDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept after construction because onClick and sendSingleChoice read positiveText, the
     * callbacks and items from it.
     */
    private final Builder builder;
    /**
     * Index into builder.items, with -1 meaning nothing is chosen. It starts from the Builder's
     * preselection and changes on each radio click.
     */
    private int selectedIndex;
    /**
     * Null when no items were given.
     */
    private RadioGroup group;

    protected MaterialDialog(Builder builder) {
        // Theme.DARK picks the dark device-default dialog style, and any other theme value gets
        // the light one.
        super(builder.context, builder.theme == Theme.DARK
                ? android.R.style.Theme_DeviceDefault_Dialog_NoActionBar
                : android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.builder = builder;
        selectedIndex = builder.selectedIndex;
        Context context = getContext();
        // Uses 24 dp padding on the sides and top, and 8 dp at the bottom below the button row.
        int pad = DensityUtils.dp2px(24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, DensityUtils.dp2px(8));
        // The title is optional; without it the body row starts right at the top padding.
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(20);
            title.setTypeface(builder.titleFont, Typeface.BOLD);
            title.setPadding(0, 0, 0, DensityUtils.dp2px(16));
            root.addView(title);
        }
        LinearLayout body = new LinearLayout(context);
        body.setGravity(Gravity.CENTER_VERTICAL);
        // The progress row appears only after progress() was called on the Builder.
        if (builder.progress) {
            // 确定进度总是横条，不确定进度按 progressIndeterminateStyle
            ProgressStyle style = builder.indeterminate ? builder.progressStyle : ProgressStyle.HORIZONTAL;
            ProgressBar bar = style == ProgressStyle.HORIZONTAL
                    ? new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
                    : new ProgressBar(context);
            bar.setIndeterminate(builder.indeterminate);
            bar.setMax(builder.max);
            // Zero counts as "no color set" here and in addButton, so no tint or text color is
            // applied from widgetColor then.
            if (builder.widgetColor != 0) {
                bar.getIndeterminateDrawable().setColorFilter(builder.widgetColor, PorterDuff.Mode.SRC_IN);
            }
            // A horizontal bar gets width 0 and weight 1 to fill the row. A circular bar keeps its
            // natural size.
            body.addView(bar, style == ProgressStyle.HORIZONTAL
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            body.setPadding(0, 0, 0, DensityUtils.dp2px(16));
        }
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            content.setTextSize(16);
            content.setTypeface(builder.contentFont);
            // With a progress bar present, the content is indented 24 dp from the bar; without one
            // it starts flush left.
            content.setPadding(builder.progress ? pad : 0, 0, 0, DensityUtils.dp2px(16));
            // Weight 1 lets the text take whatever width is left beside a circular spinner.
            body.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(body);
        if (builder.items != null) {
            group = new RadioGroup(context);
            for (int i = 0; i < builder.items.length; i++) {
                RadioButton item = new RadioButton(context);
                // Ids are the index plus one, so item 0 has id 1. onClick subtracts one, and
                // sendSingleChoice adds it back to find the view.
                item.setId(i + 1);
                item.setText(builder.items[i]);
                item.setTypeface(builder.contentFont);
                item.setMinHeight(DensityUtils.dp2px(48));
                if (builder.widgetColor != 0) {
                    CompoundButtonCompat.setButtonTintList(item, ColorStateList.valueOf(builder.widgetColor));
                }
                // Radio items share the dialog's click handler with the buttons.
                item.setOnClickListener(this);
                group.addView(item);
            }
            // A preselection outside the item range, such as the default -1, leaves nothing
            // checked.
            if (selectedIndex >= 0 && selectedIndex < builder.items.length) {
                group.check(selectedIndex + 1);
            }
            root.addView(group);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // Negative is added before positive and the row is end-aligned, so the positive button
        // sits at the far right.
        addButton(buttons, builder.negativeText, builder.negativeColor, DialogAction.NEGATIVE);
        addButton(buttons, builder.positiveText, 0, DialogAction.POSITIVE);
        root.addView(buttons);
        setContentView(root);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    /**
     * A null text means that button was never configured. No view is added, so no click for that
     * action can happen.
     */
    private void addButton(LinearLayout parent, CharSequence text, int color, DialogAction action) {
        if (text == null) {
            return;
        }
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTypeface(builder.contentFont);
        // Text color is chosen in this order: an explicit color (only the negative button passes
        // one), then widgetColor, else the style's default.
        if (color != 0) {
            button.setTextColor(color);
        } else if (builder.widgetColor != 0) {
            button.setTextColor(builder.widgetColor);
        }
        // onClick compares this tag to tell the positive button from the negative one.
        button.setTag(action);
        button.setOnClickListener(this);
        parent.addView(button);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof RadioButton) {
            // When a positive button exists, the choice is only stored here and reported once that
            // button is pressed.
            selectedIndex = v.getId() - 1;
            // 没有确定键时，选中即回调并关闭
            if (builder.positiveText == null) {
                sendSingleChoice();
                dismiss();
            }
            return;
        }
        // Any button not tagged POSITIVE is handled as negative. onPositive runs before the
        // single-choice callback, and the dialog is dismissed after either branch.
        if (v.getTag() == DialogAction.POSITIVE) {
            if (builder.callback != null) {
                builder.callback.onPositive(this);
            }
            sendSingleChoice();
        } else if (builder.callback != null) {
            builder.callback.onNegative(this);
        }
        dismiss();
    }

    private void sendSingleChoice() {
        // Sends the choice only when a callback exists and an item is selected. The item view is
        // looked up again by index plus one.
        if (builder.listCallbackSingleChoice != null && selectedIndex >= 0) {
            builder.listCallbackSingleChoice.onSelection(this, group.findViewById(selectedIndex + 1),
                    selectedIndex, builder.items[selectedIndex]);
        }
    }

    /** 按钮回调，子类按需覆盖 */
    public static abstract class ButtonCallback {
        /**
         * Empty defaults let subclasses override only the button they handle.
         */
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    /** 单选列表的回调 */
    public interface ListCallbackSingleChoice {
        /**
         * which is the zero-based index into the items array, itemView is that RadioButton, and
         * text is the item at that index.
         */
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {
        protected final Context context;
        /**
         * Defaults are a light theme, no preselection (-1), a circular indeterminate progress
         * style, and a dialog cancelable both by back and by an outside touch.
         */
        protected Theme theme = Theme.LIGHT;
        protected CharSequence title, content, positiveText, negativeText;
        protected CharSequence[] items;
        protected Typeface titleFont, contentFont;
        protected int negativeColor, widgetColor, max, selectedIndex = -1;
        protected boolean progress, indeterminate;
        protected ProgressStyle progressStyle = ProgressStyle.CIRCULAR;
        protected boolean cancelable = true, canceledOnTouchOutside = true;
        protected ButtonCallback callback;
        protected ListCallbackSingleChoice listCallbackSingleChoice;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * The resource overloads resolve the text at once through the Builder's context.
         */
        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder typeface(Typeface titleFont, Typeface contentFont) {
            this.titleFont = titleFont;
            this.contentFont = contentFont;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder negativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public Builder widgetColorRes(int colorRes) {
            // Resolves the color at once and stores the ARGB value, not the resource id.
            widgetColor = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder items(int itemsRes) {
            items = context.getResources().getTextArray(itemsRes);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            // selectedIndex is zero-based; -1 or any index past the items leaves nothing checked
            // at start.
            this.selectedIndex = selectedIndex;
            listCallbackSingleChoice = callback;
            return this;
        }

        /** 显示进度：indeterminate 为 false 时是 0..max 的进度条 */
        public Builder progress(boolean indeterminate, int max) {
            progress = true;
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        /** 不确定进度是否用横条样式 */
        public Builder progressIndeterminateStyle(boolean horizontal) {
            progressStyle = horizontal ? ProgressStyle.HORIZONTAL : ProgressStyle.CIRCULAR;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            // This also sets canceledOnTouchOutside. To allow back-cancel but not outside-touch
            // cancel, call canceledOnTouchOutside(false) after this method.
            this.cancelable = cancelable;
            canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public MaterialDialog show() {
            // Builds and shows in one step. The constructor is protected, so this is the way in
            // for callers outside the package and its subclasses.
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
