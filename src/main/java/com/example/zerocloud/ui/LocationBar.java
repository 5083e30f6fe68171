/*
 * Builds a breadcrumb bar of directory buttons inside a scrolling container, and a click returns
 * to any earlier directory. Crumbs are added through LocationBarHandler messages, and each add is
 * followed by a scroll to the last crumb. The crumbs list and the container's children hold the
 * same buttons, and each button's tag holds its File. Clicking a crumb notifies the path listener
 * and removes every crumb after it.
 */
package com.example.zerocloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.example.zerocloud.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址栏控件
 *
 */
public class LocationBar implements View.OnClickListener {

    /**
     * Crumbs in the order they were added; the container holds the same buttons, but each new one
     * is inserted at child index 0.
     */
    List<Button> crumbs = new ArrayList<Button>();
    private Context context = null;
    private ViewGroup container = null;
    HorizontalScrollView scrollView = null;
    public boolean enabled = true;
    /**
     * Created with the bar, so it uses the looper of the thread that constructs the bar.
     */
    Handler handler = new LocationBarHandler(this);

    private List<File> paths;
    private PathSelectedListener pathListener = null;

    public LocationBar(Context context, final ViewGroup container,
                       final HorizontalScrollView scrollView, final List<File> paths) {
        this.context = context;
        this.container = container;
        // Clears any existing children so that only crumbs for these paths remain.
        this.container.removeAllViews();
        this.scrollView = scrollView;
        this.paths = paths;
        for (int i = 0; i < paths.size(); i++) {
            Message message = new Message();
            message.obj = paths.get(i);
            message.what = i;
            // Path i is posted after i*50 ms, so the third path (i=2) arrives at 100 ms and adds
            // stay in list order. what carries the index, but the handler only checks it against
            // -1.
            handler.sendMessageDelayed(message, i * 50);
        }
    }

    public void pushPath(File path) {
        Message message = new Message();
        message.obj = path;
        // The handler treats any what other than -1 as an add, so 1 only marks an add here.
        message.what = 1;
        handler.sendMessage(message);
    }

    final void addCrumb(File path) {
        // getName normally holds no slash, so lastIndexOf gives -1, index becomes 0 and the whole
        // name is kept.
        int index = path.getName().lastIndexOf("/") + 1;
        String crumbText = path.getName().substring(index);

        if (crumbText.equals("根目录"))
            crumbText = "根目录";

        Button crumb = createCrumbButton(crumbText);
        crumb.setOnClickListener(this);
        layoutCrumb(crumb);
        crumbs.add(crumb);
        // onClick reads the tag back as the directory to report.
        crumb.setTag(path);

    }

    private void layoutCrumb(Button crumb) {

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT);

        // The first crumb starts 30 px left of the container edge, and each later one starts 30 px
        // left of the previous crumb's right edge: a previous right of 200 gives a margin of 170.
        // getRight is 0 until that button has been laid out.
        if (crumbs.size() == 0)
            lp.leftMargin = -30;
        else
            lp.leftMargin = crumbs.get(crumbs.size() - 1).getRight() - 30;
        crumb.setLayoutParams(lp);
        // Inserted at child index 0, so newer crumbs are drawn beneath older ones where they
        // overlap.
        container.addView(crumb, 0);

    }

    private Button createCrumbButton(String path) {
        Button crumb = new Button(context);
        crumb.setGravity(Gravity.LEFT | Gravity.CENTER);
        crumb.setSingleLine();

        // Labels longer than 7 characters are cut, so Documents2024 becomes Documen...
        if (path.length() > 7) {
            crumb.setText(path.substring(0, 7) + "...");
        } else {
            crumb.setText(path);
        }

        crumb.setBackgroundResource(R.drawable.location_btn_last);
        return crumb;
    }

    @Override
    public void onClick(View v) {

        File dir = (File) v.getTag();

        // The listener is told before the trailing crumbs are removed.
        if (pathListener != null)
            pathListener.onPathSelected(dir);

        // index stays -1 if the view is not a crumb, and then the removal loop starts at 0 and
        // removes every crumb.
        int index = -1;
        for (int i = 0; i < crumbs.size(); i++)
            if (v == crumbs.get(i))
                index = i;

        // Trailing crumbs are collected first, so removing them does not shift positions inside
        // the loop over crumbs.
        List<Button> subCrumbs = new ArrayList<Button>();
        for (int i = index + 1; i < crumbs.size(); i++)
            subCrumbs.add(crumbs.get(i));

        for (int i = 0; i < subCrumbs.size(); i++) {
            crumbs.remove(subCrumbs.get(i));
            container.removeView(subCrumbs.get(i));
        }
    }

    public void collapseCrumbs() {
        // Drops only the last crumb. With 3 crumbs, start is 1 and index 2 is removed. With one
        // crumb, Math.max gives 0 and that crumb is removed; with none, nothing happens.
        int start = crumbs.size() - 2;
        List<Button> subCrumbs = new ArrayList<Button>();

        for (int i = Math.max(start + 1, 0); i < crumbs.size(); i++)
            subCrumbs.add(crumbs.get(i));

        for (int i = 0; i < subCrumbs.size(); i++) {
            crumbs.remove(subCrumbs.get(i));
            container.removeView(subCrumbs.get(i));
        }
    }

    public void setPathListener(PathSelectedListener pathListener) {
        this.pathListener =pathListener;
    }
}
