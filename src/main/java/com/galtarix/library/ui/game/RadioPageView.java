/*
 * One header page of up to five radio buttons inflated from the setHeaderPage layout. Labels fill
 * the buttons in order, and the buttons left over are made invisible. Each button recolors its
 * text on any check change. A click is forwarded to the supplied RadioGroup listener with this
 * page's group and the clicked button's id; the group lets the receiver tell which page was
 * clicked.
 */
package com.galtarix.library.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galtarix.library.record_manager.ColorResourceIds;
import com.galtarix.library.record_manager.LayoutIds;
import com.galtarix.library.record_manager.RecordManagerResourceIds;

import java.util.ArrayList;
import java.util.Arrays;

public class RadioPageView extends LinearLayout {
    private ArrayList<String> labels;
    private ArrayList<RadioButton> buttons;
    private RadioGroup.OnCheckedChangeListener checkedListener;
    private RadioGroup radioGroup;

    /**
     * labels and the listener are stored before initLayout, because bindViews reads both.
     */
    public RadioPageView(Context context, ArrayList<String> labels, RadioGroup.OnCheckedChangeListener listener) {
        super(context);
        this.labels = labels;
        this.checkedListener = listener;
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(LayoutIds.setHeaderPage, this, true);
        bindViews(myView);
    }

    protected void bindViews(View myView) {
        radioGroup = (RadioGroup)myView.findViewById(RecordManagerResourceIds.setRadioGroup);

        RadioButton[] radioButtons = new RadioButton[] {
                (RadioButton) myView.findViewById(RecordManagerResourceIds.setButton1),
                (RadioButton) myView.findViewById(RecordManagerResourceIds.setButton2),
                (RadioButton) myView.findViewById(RecordManagerResourceIds.setButton3),
                (RadioButton) myView.findViewById(RecordManagerResourceIds.setButton4),
                (RadioButton) myView.findViewById(RecordManagerResourceIds.setButton5)
        };

        buttons = new ArrayList<>(Arrays.asList(radioButtons));

        // Shared by all five buttons. It recolors each button on every check change.
        CompoundButton.OnCheckedChangeListener colorListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean checked) {
                if (checked) {
                    btn.setTextColor(getResources().getColor(ColorResourceIds.checkedButtonTextColor));
                } else {
                    btn.setTextColor(getResources().getColor(ColorResourceIds.uncheckedButtonTextColor));
                }
            }
        };
        for(RadioButton radioButton : buttons) {
            radioButton.setOnCheckedChangeListener(colorListener);
            // Forwarding happens on click, not through the group's own check listener. So a
            // programmatic setChecked only recolors and reports nothing, and clicking an already
            // checked button still reports.
            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Need radio group because we need page number as well
                    checkedListener.onCheckedChanged(radioGroup, v.getId());
                }
            });
        }

        // i is declared outside the loops so the second loop starts where labeling stopped.
        // Example: 3 labels fill buttons 0 to 2, and buttons 3 and 4 become INVISIBLE, keeping
        // their space. More than five labels makes buttons.get throw IndexOutOfBoundsException.
        int i = 0;
        for(i = 0; i < labels.size(); i++) {
            RadioButton button = buttons.get(i);
            button.setText(labels.get(i));
        }
        for(i = i; i < buttons.size(); i++) {
            RadioButton button = buttons.get(i);
            button.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * SetHeaderPagerAdapter uses this group as the key that maps a click back to its page.
     */
    public RadioGroup getRadioGroup() {
        return radioGroup;
    }
}
