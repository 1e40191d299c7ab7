package com.milarix.sl.framework.gesture;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.Prediction;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

/**
 * The unlock gestures by name, kept in the app's file "gestures".
 */
public class GestureStore {

	/** The least score of a prediction that counts as the drawn gesture. */
	private static final double MIN_SCORE = 3.0;

	private static GestureLibrary library(Context context) {
		GestureLibrary library = GestureLibraries.fromFile(new File(context.getFilesDir(), "gestures"));
		library.load();
		return library;
	}

	public static Set<String> getGestureNames(Context context) {
		return library(context).getGestureEntries();
	}

	public static ArrayList<Gesture> getGestures(Context context, String name) {
		ArrayList<Gesture> gestures = library(context).getGestures(name);
		return gestures != null ? gestures : new ArrayList<Gesture>();
	}

	public static void addGesture(Context context, String name, Gesture gesture) {
		GestureLibrary library = library(context);
		library.addGesture(name, gesture);
		library.save();
	}

	public static void updateGesture(Context context, String oldName, String newName, Gesture gesture) {
		GestureLibrary library = library(context);
		library.removeEntry(oldName);
		library.addGesture(newName, gesture);
		library.save();
	}

	public static void removeGesture(Context context, String name) {
		GestureLibrary library = library(context);
		library.removeEntry(name);
		library.save();
	}

	/**
	 * The name of the stored gesture that the drawn one matches best, or null if none matches.
	 */
	public static String recognize(Context context, Gesture gesture) {
		ArrayList<Prediction> predictions = library(context).recognize(gesture);
		if (!predictions.isEmpty() && predictions.get(0).score >= MIN_SCORE) {
			return predictions.get(0).name;
		}
		return null;
	}
}
