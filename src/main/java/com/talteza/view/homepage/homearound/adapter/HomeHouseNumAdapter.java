/*
 * Builds and refreshes a home-page count row: an icon plus one text made of a title, a number and
 * a fixed suffix character, each with its own color span. getItemView inflates a new row and fills
 * it, and changeItemData refills a row that already has the view_item_home_num layout, so both
 * rely on the iv_img and tv_house_num ids. The two static methods repeat the same span-building
 * steps, so a change to the text format has to be made in both.
 */
package com.talteza.view.homepage.homearound.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradebex.library.LibUtils.imageload.LibImage;
import com.talteza.entity.response.HomeNumItem;
import com.talteza.ui.R;

public class HomeHouseNumAdapter {

    public static View getItemView(Context context, HomeNumItem item) {
        View convertView;
        // Inflating with a null root returns a view that is not attached to any parent, so the
        // caller must add it to a container itself.
        convertView = LayoutInflater.from(context).inflate(R.layout.view_item_home_num, null);
        // A null item still yields the empty inflated row, so callers always get a non-null view
        // back.
        if (item == null) {
            return convertView;
        }
        ImageView iv_img = convertView.findViewById(R.id.iv_img);
        TextView tv_house_num = convertView.findViewById(R.id.tv_house_num);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // A null or empty title becomes "", so the first span covers zero characters and the
        // number starts at index 0.
        spannableStringBuilder.append(TextUtils.isEmpty(item.leftTitle) ? "" : item.leftTitle);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_444444)), 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Each span starts where the previous text ended. With title "Rent" and num 12, the title
        // span covers 0 to 4, the number span 4 to 6, and the suffix span 6 to 7.
        int length = spannableStringBuilder.length();
        spannableStringBuilder.append(String.valueOf(item.num));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF7500)), length, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        int length2 = spannableStringBuilder.length();
        spannableStringBuilder.append("个");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_444444)), length2, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_house_num.setText(spannableStringBuilder);
        // The icon is loaded through the shared LibImage instance from item.imgLogo.
        LibImage.getInstance().load(context, iv_img, item.imgLogo);
        return convertView;
    }

    /**
     * Returns false only when there is no view to refill, so the caller can tell whether the row
     * was refreshed.
     */
    public static boolean changeItemData(Context context, View convertView, HomeNumItem item) {
        if (convertView == null) {
            return false;
        }
        ImageView iv_img = convertView.findViewById(R.id.iv_img);
        TextView tv_house_num = convertView.findViewById(R.id.tv_house_num);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Unlike getItemView, there is no null check on item here, so callers must pass a non-null
        // item.
        spannableStringBuilder.append(TextUtils.isEmpty(item.leftTitle) ? "" : item.leftTitle);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_444444)), 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        int length = spannableStringBuilder.length();
        spannableStringBuilder.append(String.valueOf(item.num));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF7500)), length, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        int length2 = spannableStringBuilder.length();
        spannableStringBuilder.append("个");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_444444)), length2, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_house_num.setText(spannableStringBuilder);
        LibImage.getInstance().load(context, iv_img, item.imgLogo);
        return true;
    }
}
