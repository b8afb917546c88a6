/*
 * Shows the selected account's contract name, customer id and four usage gauges: storage,
 * transfer, mail count and file count. onCreateView inflates the binding and fills it at once from
 * the cached selected account. It then asks updateAccountMe for fresh data, and the listener fills
 * the screen again. setData turns each used/limit pair into a percentage that becomes the layout
 * weights of bars in a LinearLayout, and getFormattedBytes renders the byte sizes.
 */
package de.pelraro.android.mailapp.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import de.pelraro.android.mailapp.account.Account
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.app.MailDeFragment
import de.pelraro.android.mailapp.databinding.FragmentAccountInfoBinding
import de.pelraro.android.mailapp.interfaces.OnAccountMeResultListener
import java.util.Locale

class AccountInfoFragment : MailDeFragment() {

    /**
     * Assigned in onCreateView before the first setData call; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAccountInfoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentAccountInfoBinding.inflate(inflater, container, false)
        setHasOptionsMenu(true)

        // Requires that an account is already selected; the !! throws NullPointerException
        // otherwise.
        val selectedAccount = AccountDetails.selectedAccount!!

        // Fills the views right away from the cached account, so they are not empty while the
        // refresh runs; setData also needs this account's me to be non-null.
        setData(selectedAccount)

        // When the refreshed account arrives, the listener calls setData again, which overwrites
        // every value set above.
        updateAccountMe(requireActivity(), selectedAccount, false, object : OnAccountMeResultListener {
            override fun onAccountMeResult(account: Account) {
                setData(account)
            }
        })

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        nav.showAdContainer()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Clearing after super removes any items already added to the menu, so this screen shows
        // no options.
        menu.clear()
    }

    /**
     * Every gauge follows one pattern: used divided by limit times 100 gives the used weight, and
     * 100 minus that goes to the free bar, so the bars split the row by those shares. For example,
     * 2 GB of mail and 1 GB of files against a 10 GB limit give weights 20, 10 and 70.
     */
    private fun setData(selectedAccount: Account) {

        binding.accountInfoEmail.text = selectedAccount.email
        binding.accountInfoEmailPaket.text = selectedAccount.me!!.contractName
        binding.accountInfoCustomerId.text = selectedAccount.me!!.customerId

        // Converting to Double makes the divisions below yield fractions rather than whole
        // numbers.
        val mailStorageTotal = selectedAccount.me!!.mailStorageBytesUsed.toDouble()
        val fileStorageTotal = selectedAccount.me!!.fileStorageBytesUsed.toDouble()
        val storageLimit = selectedAccount.me!!.overallStorageBytesLimit.toDouble()
        val anzahlMails = selectedAccount.me!!.mailStorageMessagesUsed.toDouble()
        val anzahlMaxMails = selectedAccount.me!!.mailStorageMessagesLimit.toDouble()
        val anzahlFiles = selectedAccount.me!!.fileStorageFilesUsed.toDouble()
        val anzahlMaxFiles = selectedAccount.me!!.fileStorageFilesLimit.toDouble()
        val transferUsed = selectedAccount.me!!.fileStorageTransferBytesUsed.toDouble()
        val transferMax = selectedAccount.me!!.fileStorageTransferBytesLimit.toDouble()

        // Speicherplatz Box befüllen
        val percentMailStorage = (100.0 * (mailStorageTotal / storageLimit)).toFloat()
        val percentFileStorage = (100.0 * (fileStorageTotal / storageLimit)).toFloat()
        // Mail and file usage share one overall limit, so both are subtracted from it.
        val freeStorageUnformated = storageLimit - mailStorageTotal - fileStorageTotal
        val freeStorage = getFormattedBytes(freeStorageUnformated.toLong())
        val storageLimitString = getFormattedBytes(storageLimit.toLong())

        (binding.accountInfoDiagramStorageMails.layoutParams as LinearLayout.LayoutParams).weight = percentMailStorage
        (binding.accountInfoDiagramStorageFiles.layoutParams as LinearLayout.LayoutParams).weight = percentFileStorage
        (binding.accountInfoDiagramStorageFree.layoutParams as LinearLayout.LayoutParams).weight = 100f - percentMailStorage - percentFileStorage

        binding.accountInfoMailStorageUsed.text = getFormattedBytes(mailStorageTotal.toLong())
        binding.accountInfoFileStorageUsed.text = getFormattedBytes(fileStorageTotal.toLong())
        binding.accountInfoStorageAvailable.text = String.format(Locale.getDefault(),"%s / %s", freeStorage, storageLimitString)

        // Trafficlimit Box befüllen
        val percentTransfer = (100.0 * (transferUsed / transferMax)).toFloat()
        val freeTransferUnformated = transferMax - transferUsed
        val freeTransfer = getFormattedBytes(freeTransferUnformated.toLong())
        val transferUsedString = getFormattedBytes(transferMax.toLong())

        (binding.accountInfoDiagramTransferFree.layoutParams as LinearLayout.LayoutParams).weight = 100f - percentTransfer
        (binding.accountInfoDiagramTransferUsed.layoutParams as LinearLayout.LayoutParams).weight = percentTransfer
        binding.accountInfoTransferUsed.text = getFormattedBytes(transferUsed.toLong())
        binding.accountInfoTransferAvailable.text = String.format(Locale.getDefault(),"%s / %s", freeTransfer, transferUsedString)

        // Anzahl Mails Box befüllen
        val percentCountMails = (100.0 * (anzahlMails / anzahlMaxMails)).toFloat()

        (binding.accountInfoDiagramCountMailsFree.layoutParams as LinearLayout.LayoutParams).weight = 100f- percentCountMails
        (binding.accountInfoDiagramCountMailsUsed.layoutParams as LinearLayout.LayoutParams).weight = percentCountMails
        // "%,.0f" prints the count without decimals and with the locale's grouping separators, for
        // example 12345.0 becomes "12,345" in an English locale.
        binding.accountInfoCountMails.text = String.format(Locale.getDefault(),"%,.0f", anzahlMails)
        binding.accountInfoCountMailsAvailable.text = String.format(Locale.getDefault(),"%,.0f / %,.0f", (anzahlMaxMails - anzahlMails), anzahlMaxMails)

        // Anzahl Dateien Box befüllen
        val percentCountFiles = (100.0 * (anzahlFiles / anzahlMaxFiles)).toFloat()

        (binding.accountInfoDiagramCountFilesFree.layoutParams as LinearLayout.LayoutParams).weight = 100f- percentCountFiles
        (binding.accountInfoDiagramCountFilesUsed.layoutParams as LinearLayout.LayoutParams).weight = percentCountFiles
        binding.accountInfoCountFiles.text = String.format(Locale.getDefault(),"%,.0f", anzahlFiles)
        binding.accountInfoCountFilesAvailable.text = String.format(Locale.getDefault(),"%,.0f / %,.0f", (anzahlMaxFiles - anzahlFiles), anzahlMaxFiles)
    }

    /**
     * Picks the unit by strict comparison against powers of 1024. For example, 3,221,225,472 bytes
     * gives "3.0 GB" and 5,242,880 gives "5.0 MB", while exactly 1024³ bytes gives "1024.0 MB".
     * Below the MB threshold it divides by 1000, so 512,000 gives "512.0 KB". The decimal
     * separator follows the default locale.
     */
    private fun getFormattedBytes(bytes: Long): String {
        val bytesDouble = bytes.toDouble()
        val formattedSize = when {
            bytesDouble > 1024.0 * 1024.0 * 1024.0 -> String.format(Locale.getDefault(),"%.1f GB", bytesDouble / (1024.0 * 1024.0 * 1024.0))
            bytesDouble > 1024.0 * 1024.0 -> String.format(Locale.getDefault(),"%.1f MB", bytesDouble / (1024.0 * 1024.0))
            else -> String.format(
                Locale.getDefault(),"%.1f KB", bytesDouble / 1000)
        }
        return formattedSize
    }

    companion object {
        /**
         * Takes no arguments, because the fragment reads its account from AccountDetails.
         */
        fun newInstance() = AccountInfoFragment()
    }
}
