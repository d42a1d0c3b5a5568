/*
 * Combines a SideBar and a hint TextView from one inflated layout: touching a letter shows it in
 * the hint and passes it on to an optional outside listener, and releasing hides the hint and
 * passes the release on.
 */
package net.lannevio.copymaster.group_news.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.lannevio.marketmaster.appdemo.mt4.R;

public class HintSideBar extends RelativeLayout implements SideBar.OnChooseLetterChangedListener {

    private TextView hintView;

    private SideBar.OnChooseLetterChangedListener letterListener;

    public HintSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root adds the layout's children to it, which initViews needs
        // in order to find them.
        LayoutInflater.from(context).inflate(R.layout.view_hint_side_bar, this);
        initViews();
    }

    private void initViews() {
        SideBar sideBar = findViewById(R.id.sideBar);
        hintView = findViewById(R.id.tv_hint);
        sideBar.setOnTouchingLetterChangedListener(this);
    }

    @Override
    public void onLetterChanged(String letter) {
        hintView.setText(letter);
        hintView.setVisibility(View.VISIBLE);
        if (letterListener != null) {
            letterListener.onLetterChanged(letter);
        }
    }

    @Override
    public void onLetterReleased() {
        // INVISIBLE rather than GONE keeps the hint's layout space.
        hintView.setVisibility(View.INVISIBLE);
        if (letterListener != null) {
            letterListener.onLetterReleased();
        }
    }

    public void setOnChooseLetterChangedListener(SideBar.OnChooseLetterChangedListener letterListener) {
        this.letterListener = letterListener;
    }

}
