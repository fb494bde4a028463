package com.obbetix.thepairs.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.obbetix.thepairs.R;
import com.obbetix.thepairs.entities.Achievement;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Const {

	// Cartas emparelhadas até o momento.
	public static int nMatchingPairs = 0;
	
	// Cartas totais (par)
	public static int nCards = 36;
	
	// Imagens das cartas
	static public int[] cardsArray = 
		{
		R.drawable.card1
		,R.drawable.card2
		,R.drawable.card3
		,R.drawable.card4
		,R.drawable.card5
		,R.drawable.card6
		,R.drawable.card7
		,R.drawable.card8
		,R.drawable.card9
		,R.drawable.card10
		,R.drawable.card11
		,R.drawable.card12
		,R.drawable.card13
		,R.drawable.card14
		,R.drawable.card15
		,R.drawable.card16
		,R.drawable.card17
		,R.drawable.card18
		};

	// Conquista
	static public Achievement achievement = new Achievement();
	
	// Cada imagem entra duas vezes: a primeira metade em ordem, a segunda em ordem inversa.
	static public List<Integer> generateCards(){
		
		List<Integer> cards = new ArrayList<Integer>();
		
		// With nCards = 36, i = 0..17 gives j = i and i = 18..35 gives j = 17..0. nCards must be
		// even and nCards/2 at most 18.
		for(int i = 0;i < nCards;i++){
			int j = 0;
			if(i<nCards/2)
				j = i;
			else j = nCards-i-1;
			
			cards.add(cardsArray[j]);
		}
		
		return cards;
	}
	
	// Sortear uma carta da lista e removê-la da lista.
	static public int getRandomCard(List<Integer> cards){
		Random rand = new Random();
		// Throws IllegalArgumentException on an empty list.
		int indexChoice = rand.nextInt(cards.size()); 
		int choice = cards.get(indexChoice);
		
		// remove(int) drops by position, not by value, so repeated calls draw without replacement.
		cards.remove(indexChoice);
		
		return choice;
	}
	
	public static Typeface getFont(Context context, String fontName){
		// Creates a new Typeface on every call; nothing is cached here.
		return Typeface.createFromAsset(context.getAssets(), fontName);
	}
	
	public static void saveData(Achievement achie){
		DatabaseManager.getInstance().addAchievement(achie);
	}
}
