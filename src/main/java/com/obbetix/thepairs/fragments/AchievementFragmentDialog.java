/*
 * Shows a dialog with two tables of saved game results: the five most recently stored games and
 * the three with the fewest turns. onCreateDialog inflates the layout, lets initView fill it, and
 * wraps it in an AlertDialog. initView reads the whole list from DatabaseManager and first walks
 * it from the end, adding a time row and a turns row per game to the "last" layouts. It then sorts
 * that same list with AscTurnsComparator and adds the first three games to the "top" layouts. The
 * OK button only closes the dialog.
 */
package com.obbetix.thepairs.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetix.thepairs.R;
import com.obbetix.thepairs.entities.Achievement;
import com.obbetix.thepairs.utils.Const;
import com.obbetix.thepairs.utils.DatabaseManager;

import java.util.Collections;
import java.util.List;

@SuppressLint({ "NewApi", "InflateParams" })
public class AchievementFragmentDialog extends DialogFragment {

	// Gerencia a visão
	View view;
	// Elementos da tela
	TextView tvTop, tvTimeTop, tvTurnsTop, tvLast, tvTimeLast, tvTurnsLast ;
	LinearLayout llTimeTop, llTurnsTop,llTimeLast, llTurnsLast;
	Button btnOk;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Inflated with no parent because the builder supplies the dialog frame and attaches this
		// view at setView.
		view = inflater.inflate(R.layout.dialog_achievement_fragment, null);

		initView();

		builder.setView(view);

		return builder.create();
	}

	private void initView(){

		// FONTE
		tvTop = (TextView)view.findViewById(R.id.tvTop);
		// Each call creates the typeface from assets again, and every label in this dialog uses
		// the same face.
		tvTop.setTypeface(Const.getFont(getActivity(), "fonts/ANDYB.TTF"));
		tvTimeTop = (TextView)view.findViewById(R.id.tvTimeTop);
		tvTimeTop.setTypeface(Const.getFont(getActivity(), "fonts/ANDYB.TTF"));
		tvTurnsTop = (TextView)view.findViewById(R.id.tvTurnsTop);
		tvTurnsTop.setTypeface(Const.getFont(getActivity(), "fonts/ANDYB.TTF"));
		tvLast = (TextView)view.findViewById(R.id.tvLast);
		tvLast.setTypeface(Const.getFont(getActivity(), "fonts/ANDYB.TTF"));
		tvTimeLast = (TextView)view.findViewById(R.id.tvTimeLast);
		tvTimeLast.setTypeface(Const.getFont(getActivity(), "fonts/ANDYB.TTF"));
		tvTurnsLast = (TextView)view.findViewById(R.id.tvTurnsLast);
		tvTurnsLast.setTypeface(Const.getFont(getActivity(), "fonts/ANDYB.TTF"));

		// LINEAR LAYOUT
		llTimeTop = (LinearLayout)view.findViewById(R.id.llTimeTop); 
		llTurnsTop = (LinearLayout)view.findViewById(R.id.llTurnsTop);

		llTimeLast = (LinearLayout)view.findViewById(R.id.llTimeLast); 
		llTurnsLast = (LinearLayout)view.findViewById(R.id.llTurnsLast);

		// LISTA DE CONQUISTAS (todas conquistas salvas no banco!)
		List<Achievement> achievementList = DatabaseManager.getInstance().getList();

		// Mostrar as ultimas cinco partidas
		int count = 0;
		// Walks backwards from the end of the list so the last stored games come first; it must
		// run before the sort below reorders the list.
		for(int i = achievementList.size()-1; i >= 0;i--){
			Achievement achie = achievementList.get(i);
			// Minutos e segundos
			TextView tvTime = new TextView(getActivity());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tvTime.setLayoutParams( params );
			// getDimensionPixelSize already returns pixels, so the size is set in px to avoid
			// scaling it a second time.
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelSize(R.dimen.achiev_text_size));
			tvTime.setTypeface(Const.getFont(getActivity(), "fonts/ANDYB.TTF"));

			// Rank, then minutes and seconds: rank 1 with 2 minutes and 5 seconds reads 1. 2':5''.
			tvTime.setText((count+1)+". "+achie.getMinutes()+"':"+achie.getSeconds()+"''");

			llTimeLast.addView(tvTime);

			// Rodadas
			TextView tvTurns = new TextView(getActivity());
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tvTurns.setLayoutParams( params );
			tvTurns.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelSize(R.dimen.achiev_text_size));
			tvTurns.setTypeface(Const.getFont(getActivity(), "fonts/ANDYB.TTF"));

			tvTurns.setText(String.valueOf(achie.getTurns()));

			// Both columns get exactly one view per game, so each turns row lines up with the time
			// row added just before it.
			llTurnsLast.addView(tvTurns);

			count++;

			// Caps the recent table at five rows; with fewer stored games the loop stops at index
			// 0, and an empty list adds nothing.
			if(count == 5) break;
		}

		// Sorts the list in place by ascending turns, so the loop below takes the games with the
		// fewest turns first.
		Collections.sort(achievementList, Achievement.AscTurnsComparator);

		// Mostrar os três melhores placares
		count=0;

		for(Achievement achie : achievementList){
			// Minutos e segundos
			TextView tvTime = new TextView(getActivity());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tvTime.setLayoutParams( params );
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelSize(R.dimen.achiev_text_size));
			tvTime.setTypeface(Const.getFont(getActivity(), "fonts/ANDYB.TTF"));

			tvTime.setText((count+1)+". "+achie.getMinutes()+"':"+achie.getSeconds()+"''");

			llTimeTop.addView(tvTime);

			// Rodadas
			TextView tvTurns = new TextView(getActivity());
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tvTurns.setLayoutParams( params );
			tvTurns.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelSize(R.dimen.achiev_text_size));
			tvTurns.setTypeface(Const.getFont(getActivity(), "fonts/ANDYB.TTF"));

			tvTurns.setText(String.valueOf(achie.getTurns()));

			llTurnsTop.addView(tvTurns);

			count++;

			// The best-score table shows at most three rows.
			if(count == 3) break;
		}

		btnOk = (Button)view.findViewById(R.id.btnOk);
		// Clickar botão
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK only closes the dialog; nothing is saved or reset.
				dismiss();	
			}
		});
	}

}
