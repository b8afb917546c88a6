/*
 * Holds the mail list of one account folder in memory: an ordered list of global uids and a map
 * from uid to MailObject, plus a second list and map for search results. read loads both from
 * MailListCache, keyed by folder and the account's mail md5, and write persists them; read must
 * come first because write uses the account and folder it sets. Most changes post this object to a
 * LiveData so observers re-read it. While searchActive is set, getMailObjects, getGlobalUids and
 * getMail serve the search data instead of the main data. Entries whose uid starts with "inl_ad"
 * are ads: read drops unmatched ones, and setIds keeps them near their former neighbours when the
 * list is replaced.
 */
package de.pelraro.android.mailapp.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.cache.mail.MailListCache;
import de.pelraro.android.mailapp.mail.MailObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MailCache
{

    //mail List
    List<String> globalUids = new ArrayList<>();
    /**
     * Keyed by global uid. It may hold entries whose uid is missing from globalUids until
     * removeDeletedMailObjects prunes them.
     */
    Map<String, MailObject> mailObjectsByGlobalUid = new HashMap<>();
    /**
     * postValue lets updates come from background threads. Observers receive the value on the main
     * thread, and several posts made before delivery arrive as one.
     */
    private MutableLiveData<MailCache> liveCache = new MutableLiveData<>();

    //search
    private boolean searchActive;
    private boolean folderFragmentSearch;
    private String lastSearch = "";
    private boolean searchViewExpanded;

    /**
     * Only set and read while a search is active. Filled by onSearchSuccess.
     */
    List<String> currentSearchGlobalIds = new ArrayList<>();
    Map<String, MailObject> searchMailObjects = new HashMap<>();


    private Account account;
    private String folder;

    public void read(Account account, String folder)
    {
        this.account = account;
        this.folder = folder;
        // Both collections are replaced wholesale by what the cache returns.
        mailObjectsByGlobalUid = MailListCache.getCurrentMailObjectsFromCache(folder, account.getMailMd5());
        globalUids = MailListCache.getGlobalUidsFromCache(folder, account.getMailMd5());
        Iterator<String> listIterator = globalUids.iterator();
        while (listIterator.hasNext())
        {
            String uid = listIterator.next();
            // First pass: an ad uid in the list with no cached object is dropped, e.g. list [a,
            // inl_ad1] with map {a} becomes [a]. Non-ad uids are kept even without an object.
            if(uid.startsWith("inl_ad")){
                if(!mailObjectsByGlobalUid.containsKey(uid))    //ad uids without a cached mail object are removed
                {
                    listIterator.remove();
                }
            }
        }
        Iterator<String> mapIterator = mailObjectsByGlobalUid.keySet().iterator();
        while (mapIterator.hasNext())
        {
            String uid = mapIterator.next();
            // Second pass: an ad object whose uid is no longer in the list is dropped, so ads end
            // up present in both collections or in neither.
            if(uid.startsWith("inl_ad"))         //ad mail objects without a uid in the list are removed
            {
                if(!globalUids.contains(uid))
                {
                    mapIterator.remove();
                }
            }
        }

        notifyUpdate();
    }

    public void write()
    {
        MailListCache.writeGlobalUidsToCache(folder, globalUids, account.getMailMd5());
        MailListCache.writeCurrentMailObjectsToCache(folder, mailObjectsByGlobalUid, account.getMailMd5());
        notifyUpdate();
    }

    public void clear()
    {
        globalUids.clear();
        mailObjectsByGlobalUid.clear();
        searchMailObjects.clear();
        currentSearchGlobalIds.clear();
        notifyUpdate();
    }

    private void notifyUpdate()
    {
        liveCache.postValue(this);
    }

    public Map<String, MailObject> getMailObjects()
    {
        // Returns the live map, so changes made by the caller change the cache.
        return searchActive ? searchMailObjects : mailObjectsByGlobalUid;
    }

    public List<String> getUids()
    {
        // Always the main list, unlike getGlobalUids, which switches to the search results.
        return globalUids;
    }

    public List<String> getGlobalUids()
    {
        return searchActive ? currentSearchGlobalIds : globalUids;
    }

    public Account getAccount()
    {
        return account;
    }

    public String getFolder()
    {
        return folder;
    }

    LiveData<MailCache> getLiveCache()
    {
        return liveCache;
    }

    public MailObject getMail(String globalUid)
    {
        Map<String, MailObject> mailObjects = searchActive ? searchMailObjects : mailObjectsByGlobalUid;
        return mailObjects.get(globalUid);
    }

    //handler after refresh
    void removeDeletedMailObjects()
    {
        // Removing through keySet drops the map entries too. For example, list [a, b] and map {a,
        // b, c} leave {a, b}. Call this after globalUids has been updated.
        mailObjectsByGlobalUid.keySet().retainAll(globalUids);
    }

    void addNewMailObjects(Map<String, MailObject> newMails)
    {
        // Targets the search map while searching. An existing object is updated in place (header
        // and body only), so references held elsewhere see the change.
        Map<String, MailObject> mailObjects = getMailObjects();
        for(String globalUid : newMails.keySet())
        {
            MailObject newMail = newMails.get(globalUid);
            if(newMail == null)
            {
                continue;
            }
            if(!mailObjects.containsKey(globalUid))
            {
                mailObjects.put(globalUid, newMail);
            }
            else
            {
                MailObject mail = mailObjects.get(globalUid);
                mail.setHeader(newMail.getHeader());
                mail.setBody(newMail.getBody());
            }

            if(searchActive)
            {
                // During a search, results from this cache's folder are also merged into the main
                // map. A mail new to both maps is stored as the same instance in each.
                if(newMail.getFolderName().equals(folder))
                {
                    if(!mailObjectsByGlobalUid.containsKey(globalUid))
                    {
                        mailObjectsByGlobalUid.put(globalUid, newMail);
                    }
                    else
                    {
                        MailObject mail = mailObjectsByGlobalUid.get(globalUid);
                        mail.setHeader(newMail.getHeader());
                        mail.setBody(newMail.getBody());
                    }
                }
            }
        }
    }

    /**
     * flags maps a flag name to the server uids (getUId) that carry it. Each listed mail found in
     * the main map gets every flag set true or false by membership. With null flags, nothing
     * changes.
     */
    void updateFlags(List<String> uids, Map<String,List<String>> flags)
    {
        for(String globalUid : uids)
        {
            MailObject mail = mailObjectsByGlobalUid.get(globalUid);
            if(mail != null && flags != null)
            {
                for(String flag : flags.keySet())
                {
                    mail.setFlag(flag, flags.get(flag).contains(mail.getUId()));
                }
            }
        }
    }

    //true if mails are neither saved in memory or in cache
    boolean requestListWithHeaders()
    {
        if(globalUids.isEmpty())
        {
            return true;
        }
        int size = globalUids.size();
        // Checks only the first min(size, 25) uids. For a list of 10, all 10 are checked; for 300,
        // only the first 25.
        int max = size < 25 ? globalUids.size() : 25; //we check first 25 entries (or less if inbox is very empty), if the mail objects are cached and contain the header
        for(int i = 0;i< max;i++)
        {
            // Any one of those uids without a cached object is enough to request the list with
            // headers.
            if(mailObjectsByGlobalUid == null ||
                    !mailObjectsByGlobalUid.containsKey(globalUids.get(i)) ||
                    mailObjectsByGlobalUid.get(globalUids.get(i)) == null)
            {
                return true;
            }
        }
        return false;
    }


    Map<String,MailObject> getMailObjectsByGlobalUid()
    {
        return mailObjectsByGlobalUid;
    }

    Map<String,MailObject> getSearchMailObjectsByGlobalUid()
    {
        return searchMailObjects;
    }


    //keeps ads at their position among their neighbours
    void setIds(List<String> uids)
    {
        // Ad positions are captured from the current list before it is replaced.
        List<AdPosition> adPositions = new ArrayList<>();

        //We iterate over the currently cached items if it is an ad
        int index = 0;
        for (String oldUid : globalUids)
        {
            if(oldUid.startsWith("inl_ad"))
            { //Save Ad with neighbours
                List<String> uidsBefore = new ArrayList<>();

                List<String> uidsAfter = new ArrayList<>();

                if(index > 0)
                {
                    // Neighbours are subList views of the current globalUids.
                    uidsBefore = globalUids.subList(0,index);
                }
                if(index < globalUids.size()-1)
                {
                    uidsAfter = globalUids.subList(index+1,globalUids.size());
                }

                adPositions.add(new AdPosition(oldUid,index,uidsBefore,uidsAfter));
            }
            index += 1;
        }

        List<String> updatedUids = new ArrayList<>(uids); //ads are inserted into the new list next to their former neighbours
        for(AdPosition ad : adPositions)
        {
            List<String> uidsBefore = ad.uidsBefore;
            List<String> uidsAfter = ad.uidsAfter;

            boolean insert = false;
            // Reversed so the closest preceding neighbour is tried first.
            Collections.reverse(uidsBefore);
            for(String neighbour : uidsBefore)
            {
                int idx = updatedUids.indexOf(neighbour);
                if(idx != -1)
                {
                    // Placed directly after the closest preceding neighbour that is still present.
                    updatedUids.add(idx+1,ad.uid);
                    insert = true;
                    break;
                }
            }
            if(!insert) //search before didn't succeeded so search after
            {
                // Otherwise placed before the closest following neighbour that is still present.
                // For example, old [a, inl_ad1, b, c] and new [x, b, c]: a is gone, b is at 1, so
                // the result is [x, inl_ad1, b, c].
                for(String neighbour : uidsAfter)
                {
                    int idx = updatedUids.indexOf(neighbour);
                    if(idx != -1)
                    {
                        updatedUids.add(idx,ad.uid);
                        insert = true;
                        break;
                    }
                }
            }
            if(!insert)
            {                                           //if we didn't find any neighbours anymore, append ad at the end
                updatedUids.add(ad.uid);
            }
        }

        // Swaps the list reference, so a list obtained earlier from getUids no longer reflects the
        // cache. The map is left unchanged.
        globalUids = updatedUids;
    }

    public void onSearchQueryTextSubmit(String query, boolean searchActive, boolean isFolderFragmentSearch)
    {
        this.searchActive = searchActive;
        // Folder search can only be true while a search is active.
        this.folderFragmentSearch = searchActive && isFolderFragmentSearch;
        this.lastSearch = query;
        // Search results are emptied until onSearchSuccess supplies new ones.
        this.currentSearchGlobalIds = new ArrayList<>();
        this.searchMailObjects.clear();

        notifyUpdate();
    }

    public void onSearchSuccess(List<String> uids, List<MailObject> newMails)
    {
        // Keeps the caller's list as given. The map is rebuilt by global uid, and a later mail
        // with the same uid replaces an earlier one.
        currentSearchGlobalIds = uids;
        searchMailObjects.clear();
        for(MailObject mo : newMails)
        {
            searchMailObjects.put(mo.getGlobalUId(),mo);
        }
        notifyUpdate();
    }

    public void exitSearch()
    {
        // The getters switch back to the main data at once, while the search list and map stay
        // filled until the next submit or clear.
        searchActive = false;
        folderFragmentSearch = false;
        searchViewExpanded = false;
        lastSearch = "";
    }


    public boolean isSearchActive()
    {
        return searchActive;
    }

    public boolean isFolderSearchActive()
    {
        return folderFragmentSearch;
    }

    public String getLastSearch()
    {
        return lastSearch;
    }

    public boolean isSearchViewExpanded()
    {
        return searchViewExpanded;
    }

    public void setSearchViewExpanded(boolean searchViewExpanded)
    {
        this.searchViewExpanded = searchViewExpanded;
    }

    /**
     * Records an ad's uid and the uids before and after it, used by setIds to place the ad again.
     */
    private class AdPosition //helper to correct ad position
    {
        String uid;
        int index;
        List<String> uidsBefore;
        List<String> uidsAfter;

        AdPosition(String oldUid, int index, List<String> uidsBefore, List<String> uidsAfter)
        {
            uid = oldUid;
            this.index = index;
            this.uidsBefore = uidsBefore;
            this.uidsAfter = uidsAfter;
        }
    }
}
