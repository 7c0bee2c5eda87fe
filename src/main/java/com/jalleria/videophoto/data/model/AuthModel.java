/*
 * Holds the stored login data: a password, a second password field, an email, a security question
 * with its answer, and the row id. hasLoggedInAlready and logOut are its only logic.
 */
package com.jalleria.videophoto.data.model;

public class AuthModel extends BaseModel {
    private Long rowId;
    private String password;
    private String passwordFake;
    private String email;
    private String securityQuestion;
    private String securityAnswer;

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordFake() {
        return passwordFake;
    }

    public void setPasswordFake(String passwordFake) {
        this.passwordFake = passwordFake;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public void setSecurityQuestion(String securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public void setSecurityAnswer(String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }

    public boolean hasLoggedInAlready() {
        // A null password and an empty one both count as not logged in.
        return password != null && !password.isEmpty();
    }

    public void logOut() {
        // Every field is cleared, rowId included, so hasLoggedInAlready returns false afterwards
        // and the object no longer refers to any row.
        rowId = null;
        password = null;
        passwordFake = null;
        email = null;
        securityQuestion = null;
        securityAnswer = null;
    }

}
