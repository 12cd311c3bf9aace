/*
 * Shows a row of five radio buttons from a layout, labels the first ones with the given headers
 * and hides the rest. The checked button's text turns green and the others grey. Each click passes
 * the group and the clicked button's id to the caller's listener.
 */
package com.galtarix.library.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galtarix.library.R;

import java.util.ArrayList;
import java.util.Arrays;

public class GameTransmissionSetHeader extends LinearLayout {
    private RadioGroup mRgQuarters;
    private ArrayList<RadioButton> m_RadioButtons;
    private ArrayList<String> m_Headers;
    private RadioGroup.OnCheckedChangeListener m_UserCheckedChangeListener;

    /**
     * headers may hold at most five entries, one per button; a longer list makes initContentView
     * throw when it indexes past the fifth button.
     */
    public GameTransmissionSetHeader(Context context, ArrayList<String> headers, RadioGroup.OnCheckedChangeListener checkedChangeListener) {
        super(context);

        m_Headers = headers;
        m_UserCheckedChangeListener = checkedChangeListener;

        inflateContentView(context);
    }

    private void inflateContentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot set to true places the layout inside this LinearLayout, so
        // the returned view is this object.
        View view = inflater.inflate(R.layout.layout_game_transmission_set_header, this, true);

        initContentView(view);
    }

    protected void initContentView(View view) {
        mRgQuarters = (RadioGroup)view.findViewById(R.id.rg_quters);

        // set radio buttons
        m_RadioButtons = new ArrayList<>(Arrays.asList((RadioButton) view.findViewById(R.id.rb_q1),
                (RadioButton) view.findViewById(R.id.rb_q2),
                (RadioButton) view.findViewById(R.id.rb_q3),
                (RadioButton) view.findViewById(R.id.rb_q4),
                (RadioButton) view.findViewById(R.id.rb_extra)));

        // Clicks, not RadioGroup check events, drive the user listener, so it gets the group and
        // the button's id on every tap, even when that button was already checked.
        for (RadioButton button : m_RadioButtons) {
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b) {
                        compoundButton.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        compoundButton.setTextColor(getResources().getColor(R.color.grey_bg1));
                    }
                }
            });

            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    m_UserCheckedChangeListener.onCheckedChanged(mRgQuarters, view.getId());
                }
            });
        }

        // index carries over between the two loops: with three headers, buttons one to three get
        // text and the fourth and fifth become INVISIBLE, which keeps their space in the row.
        int index = 0;
        for (; index < m_Headers.size(); ++index) {
            m_RadioButtons.get(index).setText(m_Headers.get(index));
        }

        for (; index < m_RadioButtons.size(); ++index) {
            m_RadioButtons.get(index).setVisibility(View.INVISIBLE);
        }
    }

    public RadioGroup getRadioGroup() {
        return mRgQuarters;
    }
}
