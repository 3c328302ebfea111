/*
 * Each About text becomes one page in the pager: a vertical column of HTML-rendered parts inside a
 * ScrollView, with a call button under any part that holds a tel: link. getCount and getPageTitle
 * read the same list that instantiateItem renders, so the list must not change while the pager
 * shows it. instantiateItem adds the ScrollView to the container and returns that same view as the
 * page key, which isViewFromObject compares and destroyItem removes.
 */
package com.melmebex.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.melmebex.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One page per About section, titled by the section. A text may hold two parts joined by "`&*"
 * (the about-app texts); each part is shown as HTML. A part that links a "tel:" number gets a call
 * button, which asks the listener before placing the call.
 */
public class AboutPagerAdapter extends PagerAdapter {

    /**
     * Group 1 is the run of digits, plus and minus signs after "tel:"; for href="tel:+12-34" it is
     * "+12-34".
     */
    private static final Pattern PHONE_LINK = Pattern.compile("tel:([0-9+\\-]+)");

    private final ArrayList<AboutModel> data;
    private final Context context;
    private final AboutFragment.OnAboutInteractionListener listener;

    public AboutPagerAdapter(ArrayList<AboutModel> data, Context context, AboutFragment.OnAboutInteractionListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).getTitle();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself, so identity is the whole
        // test.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(24, 24, 24, 24);
        // The separator is a backtick, an ampersand and an escaped asterisk. A text without it
        // gives one part, the whole text.
        for (String part : data.get(position).getContent().split("`&\\*")) {
            TextView text = new TextView(context);
            text.setText(Html.fromHtml(part));
            column.addView(text);
            Matcher phone = PHONE_LINK.matcher(part);
            // Only the first tel: match of a part gets a button; for "tel:12 or tel:34" only 12
            // does.
            if (phone.find()) {
                column.addView(callButton(phone.group(1)));
            }
        }
        ScrollView page = new ScrollView(context);
        page.addView(column);
        container.addView(page);
        return page;
    }

    private Button callButton(final String number) {
        Button call = new Button(context);
        call.setText(context.getString(R.string.about_call, number));
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL needs the call permission, so the call starts only when the listener
                // reports it granted. Otherwise the click does nothing.
                if (listener.onPermissionRequest()) {
                    context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
                }
            }
        });
        return call;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
