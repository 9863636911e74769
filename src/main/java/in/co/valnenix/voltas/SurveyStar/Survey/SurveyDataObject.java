/*
 * Holds one quiz row as parsed from the server: test name, start and end timestamps, test id and
 * four counts, all kept as strings. The adapter compares the total and unattempted counts as text
 * and calls isEmpty on every field, so each field is expected to be a non-null string. The setters
 * let a row be changed in place.
 */
package in.co.valnenix.voltas.SurveyStar.Survey;

public class SurveyDataObject {
    String category, startd, eD,testId;
    String wrongAnswer,correctAnswer,unattemptedQuestion,totalQuestion;


    /**
     * The parser passes testname, testsdate, testedate and testId, then the wrong, correct,
     * unattempted and total counts; swapping two of these strings still compiles but mislabels the
     * card.
     */
    public SurveyDataObject(String category, String startd,
                            String eD,String testId,String wrongAnswer,
                            String correctAnswer,String unattemptedQuestion,
                            String totalQuestion) {
        this.category = category;
        this.startd = startd;
        this.eD = eD;
        this.testId = testId;
        this.wrongAnswer=wrongAnswer;
        this.correctAnswer=correctAnswer;
        this.unattemptedQuestion=unattemptedQuestion;
        this.totalQuestion=totalQuestion;
    }

    public String getWrongAnswer() {
        return wrongAnswer;
    }

    public void setWrongAnswer(String wrongAnswer) {
        this.wrongAnswer = wrongAnswer;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getUnattemptedQuestion() {
        return unattemptedQuestion;
    }

    public void setUnattemptedQuestion(String unattemptedQuestion) {
        this.unattemptedQuestion = unattemptedQuestion;
    }

    public String getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(String totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getStartd() {
        return startd;
    }

    public void setStartd(String startd) {
        this.startd = startd;
    }

    public String geteD() {
        return eD;
    }

    public void seteD(String eD) {
        this.eD = eD;
    }
}
