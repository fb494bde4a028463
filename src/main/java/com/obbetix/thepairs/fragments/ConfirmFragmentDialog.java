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
 * Asks the player to confirm a restart: OK calls gameController.reset(), Cancel only closes the
 * dialog.
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class ConfirmFragmentDialog extends DialogFragment {

	private GameController gameController;

	// Both values are kept as given and used only when the dialog is built or OK is tapped.
	public ConfirmFragmentDialog(GameController gameController, String mess){
		this.gameController = gameController;
		this.mess = mess;
	}

	// Android re-creates a shown dialog with this one after the screen is re-created; it has no
	// controller then, and closes itself in onCreate.
	public ConfirmFragmentDialog(){
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The re-created screen deals a new game, so a question about the old one is dropped.
		if (gameController == null) dismiss();
	}

	// Gerencia a visão
	View view;
	// Elementos da tela
	TextView tvMessage;
	Button btnCancel, btnOk;
	// Mensagem vinda da classe
	private String mess;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		view = inflater.inflate(R.layout.dialog_confirm_fragment, null);

		initView();

		builder.setView(view);

		return builder.create();
	}

	private void initView(){
		tvMessage = (TextView)view.findViewById(R.id.tvMessage);

		btnCancel = (Button)view.findViewById(R.id.btnCancel);
		btnOk = (Button)view.findViewById(R.id.btnOk);

		tvMessage.setTypeface(Const.getFont(getActivity(), "fonts/ANDYB.TTF"));
		btnCancel.setTypeface(Const.getFont(getActivity(), "fonts/ANDYB.TTF"));
		btnOk.setTypeface(Const.getFont(getActivity(), "fonts/ANDYB.TTF"));

		tvMessage.setText(mess);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset runs before dismiss, so the game restarts while this fragment is still
				// attached.
				gameController.reset();
				dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

}
