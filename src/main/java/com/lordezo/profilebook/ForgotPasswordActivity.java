/*
 * Forgot-password screen whose button clears the email field and shows a confirmation dialog;
 * pressing OK opens NewLoginScreen and closes this screen.
 */
package com.lordezo.profilebook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

public class ForgotPasswordActivity extends FragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        final EditText emailEdt = (EditText) findViewById(R.id.forgot_pass_email_edt);
        View forgotPassBtn  = findViewById(R.id.forgot_pass_btn);
        forgotPassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the field as soon as the button is pressed, before the dialog is shown.
                emailEdt.setText("");
                new AlertDialog.Builder(ForgotPasswordActivity.this).setTitle("ProfileBook").setMessage("We have sent an email with link to reset your password.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(ForgotPasswordActivity.this ,NewLoginScreen.class);
                        // If NewLoginScreen is already in the task, CLEAR_TOP removes the
                        // activities above it before it shows.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // finish also ends this screen in case the flags did not already clear it.
                        finish();
                    }
                }).show();
            }
        });
    }
}
