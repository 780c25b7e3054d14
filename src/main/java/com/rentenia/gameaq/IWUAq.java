/*
 * Mutable pair of one IWUQuestion and one IWUAnswer, and either may be null because the
 * constructor and setters accept any reference.
 */
package com.rentenia.gameaq;

public class IWUAq {
	
	private IWUQuestion question = null;
	private IWUAnswer   answer   = null;
	
	public IWUAq(IWUQuestion question ,IWUAnswer answer){
		this.question = question;
		this.answer = answer;
	}//end IWUAq();

	public IWUQuestion getQuestion() {
		return question;
	}

	public void setQuestion(IWUQuestion question) {
		this.question = question;
	}

	public IWUAnswer getAnswer() {
		return answer;
	}

	public void setAnswer(IWUAnswer answer) {
		this.answer = answer;
	}

}
