/*
 * A security question with its id and text, passed between Android components through Parcel.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order.
 */
package com.wellebex.netbus.v1.response.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 密保问题（界面间以 Parcelable 传递）
 */
public class SecurityQuestionRes implements Parcelable {

	/** 问题 id */
	private String questionId;

	/** 问题内容 */
	private String question;

	public SecurityQuestionRes() {
	}

	/**
	 * Reads questionId and then question, the order writeToParcel writes them; changing one
	 * without the other swaps the fields.
	 */
	private SecurityQuestionRes(Parcel in) {
		questionId = in.readString();
		question = in.readString();
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(questionId);
		dest.writeString(question);
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Creator<SecurityQuestionRes> CREATOR = new Creator<SecurityQuestionRes>() {
		@Override
		public SecurityQuestionRes createFromParcel(Parcel in) {
			return new SecurityQuestionRes(in);
		}

		@Override
		public SecurityQuestionRes[] newArray(int size) {
			return new SecurityQuestionRes[size];
		}
	};
}
