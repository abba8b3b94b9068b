/*
 * Displays an about screen with the installed version name read from the package manager, plus two
 * click targets that open mail through AppUtils.sendMail. The action bar's up arrow calls the
 * overridden finish, which plays the custom exit transition.
 */
package org.calbetec.compass

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class ActivityAbout : AppCompatActivity()
{
    override fun finish()
    {
        super.finish()
        // Called after super.finish so the given animations replace the default exit transition.
        overridePendingTransition(R.anim.show, R.anim.left_in)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        AppUtils.setupActivity(this)

        setContentView(R.layout.activity_about)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val pm = packageManager
        val packageName = packageName

        try
        {
            val info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            findViewById<TextView>(R.id.text_version_id)!!.text = info.versionName
        } catch (e: PackageManager.NameNotFoundException)
        {
            // If the package lookup fails, onCreate stops here, so neither mail listener below is
            // attached.
            return
        }

        findViewById<LinearLayout>(R.id.mail)!!.setOnClickListener {
            AppUtils.sendMail(this@ActivityAbout, "", "")
        }

        findViewById<ImageView>(R.id.image_email)!!.setOnClickListener {
            AppUtils.sendMail(this@ActivityAbout, "Compass", "")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when (item.itemId)
        {
            android.R.id.home ->
            {
                this.finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
