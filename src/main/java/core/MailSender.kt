package core

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens the mail app on a new message to one address.
 */
class MailSender {
    companion object {
        fun sendMail(activity: Activity, email: String, subject: String, text: String = "") {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, text)
            activity.startActivity(intent)
        }
    }
}
