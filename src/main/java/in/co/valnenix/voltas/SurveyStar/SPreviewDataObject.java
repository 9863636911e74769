/*
 * Holds one reviewed question as four strings: the question, its test id, the answer given and the
 * correct answer, set in the constructor and read by getters.
 */
package in.co.valnenix.voltas.SurveyStar;

public class SPreviewDataObject {
    String question, testId, givenAnswer, correctAnswer;

    public SPreviewDataObject(String question, String testId, String givenAnswer, String correctAnswer) {
        this.question = question;
        this.testId = testId;
        this.givenAnswer = givenAnswer;
        this.correctAnswer = correctAnswer;
    }

    public String getQuestion() {
        return question;
    }

    public String getTestId() {
        return testId;
    }

    public String getGivenAnswer() {
        return givenAnswer;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }
}
