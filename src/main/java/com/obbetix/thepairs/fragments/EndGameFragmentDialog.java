package com.obbetix.thepairs.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obbetix.thepairs.R;
import com.obbetix.thepairs.interfaces.GameController;
import com.obbetix.thepairs.utils.Const;

/**
 * Shown at the end of a game with the given message; its only button starts a new game.
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class EndGameFragmentDialog extends DialogFragment {

	private GameController gameController;

	// The controller is called only from the Play Again button; mess is shown unchanged.
	public EndGameFragmentDialog(GameController gameController, String mess){
		this.gameController = gameController;
		this.mess = mess;
	}

	// Android re-creates a shown dialog with this one after the screen is re-created; it has no
	// controller then, and closes itself in onCreate.
	public EndGameFragmentDialog(){
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The re-created screen deals a new game, so the old game's result is dropped.
		if (gameController == null) dismiss();
	}

	// Gerencia a visão
	View view;
	// Elementos da tela
	TextView tvMessage;
	Button btnPlayAgain;
	// Mensagem vinda da classe
	private String mess;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		view = inflater.inflate(R.layout.dialog_end_game_fragment, null);

		initView();

		builder.setView(view);

		return builder.create();
	}

	private void initView(){
		tvMessage = (TextView)view.findViewById(R.id.tvMessage);

		btnPlayAgain = (Button)view.findViewById(R.id.btnPlayAgain);

		tvMessage.setTypeface(Const.getFont(getActivity(), "fonts/ANDYB.TTF"));
		btnPlayAgain.setTypeface(Const.getFont(getActivity(), "fonts/ANDYB.TTF"));

		tvMessage.setText(mess);

		btnPlayAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset comes first so the new game is set up before the dialog closes.
				gameController.reset();
				dismiss();
			}
		});

	}

}
