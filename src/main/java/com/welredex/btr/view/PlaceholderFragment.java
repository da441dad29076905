/*
 * Builds one pager page by inflating the pad layout and filling its title and button grid from the
 * App.Pages entry chosen by the index argument. refreshView is static and takes any inflated root
 * view, so it can also repaint a view outside onCreateView.
 */
package com.welredex.btr.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welredex.btr.R;
import com.welredex.btr.application.App;
import com.welredex.btr.common.C;
import com.welredex.btr.common.Utils;
import com.welredex.btr.model.Btn;
import com.welredex.btr.model.Page;

public class PlaceholderFragment extends Fragment {
    private static final String ARG_INDEX = "index";
	Utils utils = new Utils();

    /**
     * Puts the page index in the arguments bundle, which onCreateView reads back; Android keeps
     * arguments when it recreates a fragment, unlike constructor parameters.
     */
    public static PlaceholderFragment newInstance(int sectionNumber) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public PlaceholderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pad, container, false);
        int index = getArguments().getInt(ARG_INDEX);
        
        return refreshView(index, rootView);
    }
    
    public static View refreshView(int index, View rootView){
    	Utils utils = new Utils();
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(App.Pages.get(index).title);
        Page page = App.Pages.get(index);
        // Walks every row i and column j; the key from Btn.getBtnTag(i, j) finds both the cell's
        // model in page.btnMap and its Button in the layout by view tag.
        for(int i = 0;i < C.VERTICAL_CNT;i++){
        	for(int j = 0;j < C.HORIZON_CNT;j++){
        		String key = Btn.getBtnTag(i, j);
        		Btn btn = page.btnMap.get(key);
        		Button btnObj = (Button)rootView.findViewWithTag(btn.getBtnTag());
        		btnObj.setText(btn.display);
        		btnObj.setTextColor(-35072);
        		utils.fixBtnView(btnObj);
        		// A blank display hides the button but keeps its space; otherwise every flag is
        		// set again, because a reused view may still hold a disabled state from an earlier
        		// refresh.
        		if(utils.isBlank(btn.display)){
        			btnObj.setVisibility(View.INVISIBLE);
        		}else{
        			btnObj.setVisibility(View.VISIBLE);
        			btnObj.setClickable(true);
        			btnObj.setEnabled(true);
        			btnObj.setSelected(true);
        		}
        		
        		// Runs after the display check, so a button with text but a blank code stays
        		// visible yet disabled and gets the second text color.
        		if(utils.isBlank(btn.code)){
        			btnObj.setClickable(false);
        			btnObj.setEnabled(false);
        			btnObj.setSelected(false);
        			btnObj.setTextColor(-16719835);
        		}
        	}
        }
        return rootView;
    }
}
