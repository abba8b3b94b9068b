/*
 * Lets the user pick the app language from a radio group and applies the choice at once. onCreate
 * reads the stored language from AppPreferences and checks the matching button through
 * selectLanguageButton. Only after that does it register this activity as the group's listener, so
 * the preselection does not count as a choice. A later check change is mapped to an ELanguage text
 * in onCheckedChanged. That text goes to applyLanguage, which stores it and switches the locale
 * and resource configuration, then the screen shows a toast and closes with a custom transition.
 */
package org.calbetec.compass

import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import java.util.Locale

/**
 * Acts as its own OnCheckedChangeListener, so every radio selection arrives in onCheckedChanged.
 */
class ActivityLanguage : AppCompatActivity(), RadioGroup.OnCheckedChangeListener
{
    private lateinit var preferences: SharedPreferences
    private lateinit var settings: AppPreferences
    private var languageGroup: RadioGroup? = null
    // Holds the language text passed to applyLanguage; onCreate replaces the initial value with
    // the stored setting before any change is handled.
    private var currentLanguage: String = "default"

    // Checks the radio button that matches a language text; ELanguage.fromText decides the match,
    // and a value matching none of the listed entries falls through to the default button.
    private fun selectLanguageButton(string: String)
    {
        // This must run before the listener is attached, because clearCheck reports a change with
        // id -1, which onCheckedChanged would handle in its else branch by saving and closing the
        // screen.
        languageGroup?.clearCheck()

        val button = when (ELanguage.fromText(string))
        {
            ELanguage.EN -> findViewById<RadioButton>(R.id.radioButton_us)
            ELanguage.DE -> findViewById<RadioButton>(R.id.radioButton_de)
            ELanguage.FA -> findViewById<RadioButton>(R.id.radioButton_fa)
            ELanguage.FI -> findViewById<RadioButton>(R.id.radioButton_fi)
            ELanguage.FR -> findViewById<RadioButton>(R.id.radioButton_fr)
            ELanguage.IT -> findViewById<RadioButton>(R.id.radioButton_it)
            ELanguage.IW -> findViewById<RadioButton>(R.id.radioButton_iw)
            ELanguage.RU -> findViewById<RadioButton>(R.id.radioButton_ru)
            ELanguage.AR -> findViewById<RadioButton>(R.id.radioButton_ar)
            ELanguage.ES -> findViewById<RadioButton>(R.id.radioButton_es)
            ELanguage.HI -> findViewById<RadioButton>(R.id.radioButton_hi)
            ELanguage.KO -> findViewById<RadioButton>(R.id.radioButton_ko)
            ELanguage.JA -> findViewById<RadioButton>(R.id.radioButton_ja)
            ELanguage.PL -> findViewById<RadioButton>(R.id.radioButton_pl)
            ELanguage.PT -> findViewById<RadioButton>(R.id.radioButton_pt)
            ELanguage.TR -> findViewById<RadioButton>(R.id.radioButton_tr)
            ELanguage.VI -> findViewById<RadioButton>(R.id.radioButton_vi)
            ELanguage.ZH -> findViewById<RadioButton>(R.id.radioButton_zh)
            ELanguage.ZH_TW -> findViewById<RadioButton>(R.id.radioButton_zh_tw)
            ELanguage.SV -> findViewById<RadioButton>(R.id.radioButton_sv)
            ELanguage.NL -> findViewById<RadioButton>(R.id.radioButton_nl)
            else -> findViewById<RadioButton>(R.id.radioButton_default)
        }

        // Throws if the layout has no view with the chosen id.
        button!!.isChecked = true
    }

    // Persists the language first, then makes it the JVM default locale and pushes a fresh
    // Configuration, which carries only that locale, into the application base context's resources
    // using this activity's display metrics. recreate then rebuilds the activity so its views are
    // inflated again under the new configuration.
    private fun applyLanguage(lang: String)
    {
        settings.setLanguage(lang)

        val locale = Locale(lang)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale

        application.baseContext.resources.updateConfiguration(config, resources.displayMetrics)

        recreate()
    }

    override fun finish()
    {
        super.finish()
        // Called after super.finish so these animations replace the default exit transition.
        overridePendingTransition(R.anim.show, R.anim.right_in)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        AppUtils.setupActivity(this)

        setContentView(R.layout.activity_language)
        settings = AppPreferences.getInstance(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Retrieve the data from Preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        languageGroup = findViewById<RadioGroup>(R.id.group_language)
        // The stored value both seeds currentLanguage and decides which button starts checked.
        currentLanguage = settings.getLanguage()
        selectLanguageButton(currentLanguage)
        // Registered last, so the programmatic check above does not trigger a save.
        languageGroup?.setOnCheckedChangeListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean
    {
        menuInflater.inflate(R.menu.menu_language, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when (item.itemId)
        {
            // Opens translation help through AppUtils and leaves this screen open.
            R.id.help_translate ->
            {
                AppUtils.openTranslationHelp(this)

                return true
            }
            android.R.id.home ->
            {
                this.finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume()
    {
        super.onResume()
    }

    // Every path saves and closes. A known button id sets currentLanguage to its ELanguage text,
    // and the shared tail applies it, shows the save toast and finishes. For example, checking
    // radioButton_de stores ELanguage.DE.toText(), recreates under that locale and closes the
    // screen.
    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int)
    {
        when (checkedId)
        {
            R.id.radioButton_us ->
            {
                currentLanguage = ELanguage.EN.toText()
            }
            R.id.radioButton_pl ->
            {
                currentLanguage = ELanguage.PL.toText()
            }
            R.id.radioButton_pt ->
            {
                currentLanguage = ELanguage.PT.toText()
            }
            R.id.radioButton_tr ->
            {
                currentLanguage = ELanguage.TR.toText()
            }
            R.id.radioButton_nl ->
            {
                currentLanguage = ELanguage.NL.toText()
            }
            R.id.radioButton_sv ->
            {
                currentLanguage = ELanguage.SV.toText()
            }
            R.id.radioButton_ru ->
            {
                currentLanguage = ELanguage.RU.toText()
            }
            R.id.radioButton_vi ->
            {
                currentLanguage = ELanguage.VI.toText()
            }
            R.id.radioButton_ko ->
            {
                currentLanguage = ELanguage.KO.toText()
            }
            R.id.radioButton_ja ->
            {
                currentLanguage = ELanguage.JA.toText()
            }
            R.id.radioButton_it ->
            {
                currentLanguage = ELanguage.IT.toText()
            }
            R.id.radioButton_iw ->
            {
                currentLanguage = ELanguage.IW.toText()
            }
            R.id.radioButton_hi ->
            {
                currentLanguage = ELanguage.HI.toText()
            }
            R.id.radioButton_fa ->
            {
                currentLanguage = ELanguage.FA.toText()
            }
            R.id.radioButton_fr ->
            {
                currentLanguage = ELanguage.FR.toText()
            }
            R.id.radioButton_fi ->
            {
                currentLanguage = ELanguage.FI.toText()
            }
            R.id.radioButton_es ->
            {
                currentLanguage = ELanguage.ES.toText()
            }
            R.id.radioButton_de ->
            {
                currentLanguage = ELanguage.DE.toText()
            }
            R.id.radioButton_ar ->
            {
                currentLanguage = ELanguage.AR.toText()
            }
            R.id.radioButton_zh ->
            {
                currentLanguage = ELanguage.ZH.toText()
            }
            R.id.radioButton_zh_tw ->
            {
                currentLanguage = ELanguage.ZH_TW.toText()
            }
            R.id.radioButton_default ->
            {
                currentLanguage = ELanguage.DEFAULT.toText()
            }
            else ->
            {
                // Any other id, including -1 from a cleared group, leaves currentLanguage
                // unchanged and re-applies it, with the same toast and close as a known choice.
                applyLanguage(currentLanguage)

                Toast.makeText(this, getString(R.string.save), Toast.LENGTH_SHORT).show()

                finish()
                return
            }
        }

        // Only the matched ids reach this point, because the else branch does the same steps and
        // returns early.
        applyLanguage(currentLanguage)

        Toast.makeText(this, getString(R.string.save), Toast.LENGTH_SHORT).show()

        finish()
    }
}
