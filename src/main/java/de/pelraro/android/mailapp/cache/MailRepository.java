/*
 * Keeps one shared MailCache in step with the mail server and exposes it, plus a network-loading
 * flag, as LiveData. requestMailList is the main sync path: it refreshes the token and fetches the
 * folder's id list, headers and optionally flags. It then prunes deleted mails, merges headers,
 * sends getHeaders for listed ids with no cached object and writes the cache. requestMailObject
 * fetches a full mail body, and the delete, move and ad methods edit both the in-memory cache and
 * the per-folder MailListCache. A global uid is the Base64 (NO_WRAP) of the folder name, then "|",
 * then the server's unique id; ad entries start with "inl_ad" instead.
 */
package de.pelraro.android.mailapp.cache;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.api.ApiController;
import de.pelraro.android.mailapp.api.ApiRequest;
import de.pelraro.android.mailapp.api.ApiResultListener;
import de.pelraro.android.mailapp.api.Compressing;
import de.pelraro.android.mailapp.api.JsonHelper;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.api.TokenBundle;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MyLog;
import de.pelraro.android.mailapp.cache.mail.MailListCache;
import de.pelraro.android.mailapp.inbox_ad.JsonRequest;
import de.pelraro.android.mailapp.interfaces.Consumer;
import de.pelraro.android.mailapp.mail.MailObject;
import de.pelraro.android.mailapp.utilities.State;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

public class MailRepository {

	/**
	 * Every method here reads and mutates this one cache, so all callers of getInstance see the
	 * same mail list state.
	 */
	final MailCache cache = new MailCache();
	/**
	 * Set to true before each network request and back to false on no network, on result and on
	 * error; the constructor seeds false so observers get a value before any request runs.
	 */
	final MutableLiveData<Boolean> networkLoading = new MutableLiveData<>();

	private static MailRepository sInstance;

	private ApiRequest request;

	private MailRepository() {
		networkLoading.setValue(false);
	}

	/**
	 * Lazily creates the single repository on first call and returns that same object on every
	 * later call.
	 */
	public static MailRepository getInstance() {
		if (sInstance == null) {
			synchronized (MailRepository.class) {
				if (sInstance == null) {
					sInstance = new MailRepository();
				}
			}
		}
		return sInstance;
	}

	public LiveData<MailCache> getLiveCache() {
		return cache.getLiveCache();
	}

	public LiveData<Boolean> getNetworkLoading() {
		return networkLoading;
	}

	/**
	 * Loads the locally stored list for this account and folder first, so the UI has data before
	 * the network answer arrives, then starts a server sync.
	 */
	public void readData(Activity activity, Account account, String folder, boolean updateMailHeaders) {
		cache.read(account, folder);
		requestMailList(activity, account, folder, cache.requestListWithHeaders(), updateMailHeaders, null);
	}

	public MailCache getCache() {
		return cache;
	}

	/**
	 * Without network it only clears the loading flag and returns, so callBack is not invoked in
	 * that case. setValue(true) is a LiveData main-thread call, so this method is expected to be
	 * called from the UI thread.
	 */
	public void requestMailList(Activity activity, Account account, String folder, boolean withHeaders, boolean updateFlags, Consumer<Boolean> callBack) {
		if (!MailApp.isNetworkAvailable()) {
			networkLoading.postValue(false);
			return;
		}
		MyLog.e(MailRepository.class.getSimpleName(), "requestMailList withHeader" + withHeaders);
		networkLoading.setValue(true);

		// The token is refreshed for the selected account's email, while the request itself is
		// built with the passed account's tokens.
		NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, val -> {
			TokenBundle tokenBundle = account.getTokens();

			request = new ApiRequest(Constants.MAIL_LIST_URL, account, tokenBundle);
			request.addParameter("folder", folder);
			// The server is asked for headers with "1" whatever the withHeaders argument is; that
			// argument only appears in the log line above.
			request.addParameter("withHeaders", "1");

			List<String> gUIds = new ArrayList<>();
			// Inbox ads are skipped so only real mails have their flags requested; gUIds is filled
			// in the same order as uniqueIds and is later handed to cache.updateFlags.
			if (updateFlags) {
				List<String> uniqueIds = new ArrayList<>();
				for (MailObject mailObject : cache.getMailObjects().values()) {
					if (mailObject.isInboxAd())
						continue;
					uniqueIds.add(mailObject.getUId());
					gUIds.add(mailObject.getGlobalUId());
				}

				String flagUniqueIds = Compressing.compressUniqueIds(uniqueIds);
				request.addParameter("flagUniqueIds", flagUniqueIds);
			}

			request.executeRequest(new ApiResultListener() {
				@Override
				public void onResult(@Nullable JsonElement jsonResponse) {
					// Parsing and every cache mutation run on the UI thread, the same thread that
					// reads the cache for display.
					activity.runOnUiThread(() -> {
						networkLoading.postValue(false);
						if (jsonResponse != null) {
							// A server "error" response returns here without invoking callBack,
							// unlike the null-response and onError paths, which report false.
							if (jsonResponse.getAsJsonObject().has("error")) {
								// Hier Error schreiben??? und auf dem Bildschirm zeigen?!?!?
								return;
							}

							List<String> keys = new ArrayList<>();

							// Each decompressed id is turned into a global uid, e.g. folder F and
							// id "42" become "<Base64 of F>|42", so keys match the cache's map
							// keys.
							if (((JsonObject) jsonResponse).has("uniqueIds")) {
								JsonElement jUniqueIds = jsonResponse.getAsJsonObject().get("uniqueIds");
								JsonArray compressedUniqueIds = jUniqueIds.getAsJsonArray();

								if (compressedUniqueIds != null) {
									List<String> uniqueIds = Compressing.decompressUniqueIds(compressedUniqueIds);
									for (String uniqueId : uniqueIds) {
										keys.add(Base64.encodeToString(folder.getBytes(), Base64.NO_WRAP) + "|" + uniqueId);
									}
								}
								// The id list is replaced before removeDeletedMailObjects, so
								// cached objects whose ids the server no longer lists are dropped.
								cache.setIds(keys);
								// Remove MailObjects from Mail UI and from local cache
								cache.removeDeletedMailObjects();
							}

							// Headers for mails already cached are updated in place; only unknown
							// ids get new MailObjects, and these are added to the cache in one
							// call.
							if (((JsonObject) jsonResponse).has("mailheaders") && jsonResponse.getAsJsonObject().get("mailheaders").isJsonObject()) {
								Map<String, MailObject> changedMailObjects = new HashMap<>();
								Set<Map.Entry<String, JsonElement>> newHeaders = jsonResponse.getAsJsonObject().get("mailheaders").getAsJsonObject().entrySet();

								Map<String, MailObject> cachedMailObjects = cache.getMailObjectsByGlobalUid();

								for (Map.Entry<String, JsonElement> e : newHeaders) {
									String id = Base64.encodeToString(folder.getBytes(), Base64.NO_WRAP) +  "|" + e.getKey();
									MailObject cachedMail = cachedMailObjects.get(id);
									if (cachedMail != null)
										cachedMail.setHeader(e.getValue());
									else {
										MailObject mailObject = new MailObject(folder, e.getKey(), e.getValue(), null);
										changedMailObjects.put(mailObject.getGlobalUId(), mailObject);
									}
								}
								cache.addNewMailObjects(changedMailObjects);
							}

							// Each response key maps to its decompressed flag name list, and the
							// map is applied together with the gUIds sent in the request.
							Map<String, List<String>> flags = new HashMap<>();
							if (updateFlags && jsonResponse.getAsJsonObject().has("flags")) {
								for (Map.Entry<String, JsonElement> e : jsonResponse.getAsJsonObject().get("flags").getAsJsonObject().entrySet()) {
									List<String> flagNames = Compressing.decompressUniqueIds(e.getValue().getAsJsonArray());
									flags.put(e.getKey(), flagNames);
								}

								cache.updateFlags(gUIds, flags);
							}

							// Only an INBOX sync triggers the inbox ad JSON request.
							if (folder.equals("INBOX")) {
								JsonRequest.requestJson();
							}

							// Header nachladen
							List<String> gUIdsWithoutHeaders = new ArrayList<>();
							// The loop runs over the cached-object count but also checks the keys
							// size, so only the first min(cached, keys) ids are examined. For
							// example, 3 cached objects and 10 keys check keys 0 to 2. Any of
							// those ids that is neither a cache key nor an ad is queued for
							// getHeaders.
							for (int i = 0; i < cache.getMailObjectsByGlobalUid().size(); i++) {
								if (i < keys.size()) {
									String globalUId = keys.get(i);

									if (!cache.getMailObjectsByGlobalUid().containsKey(globalUId) && !globalUId.startsWith("inl_ad"))
										gUIdsWithoutHeaders.add(globalUId);
								}
							}

							if (!gUIdsWithoutHeaders.isEmpty()) {
								getHeaders(activity, account, gUIdsWithoutHeaders);
							}

							// The cache is written only after every merge step, and then success
							// is reported.
							cache.write();
							if (callBack != null)
								callBack.accept(true);
						} else if (callBack != null)
							callBack.accept(false);
					});
				}

				@Override
				public void onError(Throwable t) {
					activity.runOnUiThread(() -> {
						networkLoading.postValue(false);
						if (callBack != null)
							callBack.accept(false);
					});
				}
			});
			return Unit.INSTANCE;
		});
	}

	/**
	 * Fetches headers for the given global uids in one request, turning each returned header into
	 * a new cached MailObject. As in requestMailList, no network only clears the loading flag.
	 */
	public void getHeaders(Activity activity, Account account, List<String> gUIds) {
		if (!MailApp.isNetworkAvailable()) {
			networkLoading.postValue(false);
			return;
		}

		networkLoading.setValue(true);

		// The ids are sent comma-joined; a global uid is a Base64 folder plus "|" plus an id.
		String globalUIds = TextUtils.join(",", gUIds);

		NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, val -> {
			// A null account sends the request with null tokens instead of failing here.
			TokenBundle tokenBundle = account != null ? account.getTokens() : null;
			ApiRequest request = new ApiRequest(Constants.MAIL_GET_HEADERS_URL, account, tokenBundle);
			request.addParameter("globalMailIds", globalUIds);
			request.executeRequest(new ApiResultListener() {
				@Override
				public void onResult(@Nullable JsonElement jsonResponse) {
					activity.runOnUiThread(() -> {
						networkLoading.postValue(false);
						if (jsonResponse != null && jsonResponse.isJsonObject()) {
							if (jsonResponse.getAsJsonObject().has("error")) {
								return;
							}

							Set<String> keys = new HashSet<>();

							if (((JsonObject) jsonResponse).has("mailheaders")) {
								if (!jsonResponse.getAsJsonObject().get("mailheaders").isJsonObject())
									return;

								Map<String, MailObject> newMailObjects = new HashMap<>();
								Set<Map.Entry<String, JsonElement>> newHeaders = jsonResponse.getAsJsonObject().get("mailheaders").getAsJsonObject().entrySet();
								for (Map.Entry<String, JsonElement> e : newHeaders) {
									keys.add(e.getKey());

									// Each response key is used both to build the MailObject and
									// as its map key in the cache.
									MailObject mailObject = new MailObject(e.getKey(), e.getValue(), null);
									newMailObjects.put(e.getKey(), mailObject);
								}
								cache.addNewMailObjects(newMailObjects);

								// The cache is written only when the response carried a
								// mailheaders object.
								cache.write();
							}
						}
					});
				}

				@Override
				public void onError(Throwable t) {
					activity.runOnUiThread(() -> {
						networkLoading.postValue(false);
					});
				}
			});
			return Unit.INSTANCE;
		});
	}

	/**
	 * For each ad in the set, it looks up the cached object by uid first and then by global uid.
	 * On a hit it removes the ad from the cache, calls its delete tracking URL and removes it from
	 * the caller's set, so non-ads and ads not found stay in that set.
	 */
	public void deleteAds(final Set<MailObject> mailObjects) {
		Iterator<MailObject> iter = mailObjects.iterator();
		while (iter.hasNext()) {
			MailObject selectedMailObject = iter.next();
			if (!selectedMailObject.isInboxAd())
				continue;

			MailObject dbMailObject = cache.getMailObjects().get(selectedMailObject.getUId());
			if (dbMailObject != null) {
				deleteAd(dbMailObject);
				JsonRequest.callTrackingUrl(dbMailObject.getAdDeleteUrl());
				iter.remove();
			} else {
				dbMailObject = cache.getMailObjects().get(selectedMailObject.getGlobalUId());
				if (dbMailObject != null) {
					deleteAd(dbMailObject);
					JsonRequest.callTrackingUrl(dbMailObject.getAdDeleteUrl());
					iter.remove();
				}
			}
		}
	}

	/**
	 * A new ad id goes in at index adPosition - 1 when adPosition is smaller than the list size,
	 * e.g. position 3 in a 10-id list lands at index 2; otherwise it is appended. The ad object is
	 * stored even when its id is already listed, but the cache is written only if some id was new.
	 */
	public void injectInboxAds(final List<MailObject> ads) {
		boolean refresh = false;
		for (MailObject ad : ads) {
			MyLog.e(MailRepository.class.getSimpleName(), "requestJson injectInboxAds= " + ad);

			if (!cache.getGlobalUids().contains(ad.getGlobalUId())) {
				refresh = true;
				if (ad.getAdPosition() < cache.getGlobalUids().size())
					cache.getGlobalUids().add(ad.getAdPosition() - 1, ad.getGlobalUId());
				else
					cache.getGlobalUids().add(ad.getGlobalUId());
			}

			cache.getMailObjects().put(ad.getGlobalUId(), ad);
		}
		if (refresh)
			cache.write();
	}

	/**
	 * Asks the server to empty the Trash folder and then clears the whole in-memory cache,
	 * whatever folder it currently holds.
	 */
	public void emptyTrash(Activity activity) {
		// ToDo: show Progress Dialog
		ApiController.emptyFolder("Trash");
		cache.clear();
	}

	/**
	 * The server delete and the local removal are both started at once, so the local list drops
	 * the mails without waiting for the server's answer.
	 */
	public void deleteSelectedMails(final Set<MailObject> selectedMailObjects) {
		List<String> globalUIds = new ArrayList<>();
		for (MailObject m : selectedMailObjects) {
			globalUIds.add(m.getGlobalUId());
		}
		ApiController.deleteMails(globalUIds);
		deleteMails(globalUIds);
	}

	public void moveSelectedMails(Activity activity, final Set<MailObject> selectedMailObjects, final String destFolder) {
		List<String> globalUIds = new ArrayList<>();
		for (MailObject m : selectedMailObjects) {
			globalUIds.add(m.getGlobalUId());
		}
		// Unlike deleting, local removal happens only in the move completion callback, so the
		// mails stay visible until the move reports back.
		ApiController.moveMail(activity, globalUIds, destFolder, () -> {
			deleteMails(globalUIds);
		});
	}

	/**
	 * Removes one id from the search ids, the object map and the id list and writes, but does
	 * nothing when no account is selected.
	 */
	public void delete(String id) {
		if (AccountDetails.getSelectedAccount() != null) {
			cache.currentSearchGlobalIds.remove(id);
			cache.mailObjectsByGlobalUid.remove(id);
			cache.globalUids.remove(id);
			cache.currentSearchGlobalIds.remove(id);

			cache.write();
		}
	}

	/**
	 * Groups ids by folder for the persistent per-folder cache. The folder comes from the cached
	 * object, or, when none is cached, from decoding the id's Base64 prefix. Only ids with a
	 * cached object go into the object map, while every id goes into the uid map.
	 */
	private void deleteMails(Collection<String> ids) {
		Map<String, List<MailObject>> deletedMailObjectsByFolder = new HashMap<>();
		Map<String, List<String>> deletedGlobalUIdsByFolder = new HashMap<>();

		for (String id : ids) {
			final MailObject mailObject = cache.getMail(id);
			String folder;

			if (mailObject == null) {
				String encodedFolder = id.split("[|]")[0];
				folder = new String(Base64.decode(encodedFolder.getBytes(), Base64.NO_WRAP));
			}
			else {
				folder = mailObject.getFolderName();
				if (!deletedMailObjectsByFolder.containsKey(folder)) {
					deletedMailObjectsByFolder.put(folder, new ArrayList<>());
				}
				deletedMailObjectsByFolder.get(folder).add(mailObject);
			}

			if (!deletedGlobalUIdsByFolder.containsKey(folder)) {
				deletedGlobalUIdsByFolder.put(folder, new ArrayList<>());
			}
			deletedGlobalUIdsByFolder.get(folder).add(id);
		}

		// The in-memory lists and maps are cleaned first; the persistent per-account copies, keyed
		// by the account's mail MD5, only when an account is selected.
		cache.globalUids.removeAll(ids);
		cache.currentSearchGlobalIds.removeAll(ids);
		cache.mailObjectsByGlobalUid.keySet().removeAll(ids);
		cache.searchMailObjects.keySet().removeAll(ids);

		if (AccountDetails.getSelectedAccount() != null) {
			MailListCache.deleteMailObjects(deletedMailObjectsByFolder, AccountDetails.getSelectedAccount().getMailMd5());
			MailListCache.deleteGlobalUIds(deletedGlobalUIdsByFolder, AccountDetails.getSelectedAccount().getMailMd5());
		}

		cache.write();
	}

	/**
	 * Removes every "inl_ad" id through the iterator, which is what allows removing from the list
	 * while walking it, along with its cached object.
	 */
	public void deleteAds() {
		Iterator<String> iter = cache.getGlobalUids().iterator();
		while (iter.hasNext()) {
			String globalUid = iter.next();
			if (globalUid.startsWith("inl_ad")) {
				iter.remove();
				cache.getMailObjects().remove(globalUid);
			}
		}

		cache.write();
	}

	public void deleteAd(MailObject mailObject) {
		cache.getGlobalUids().remove(mailObject.getGlobalUId());
		cache.getMailObjects().remove(mailObject.getGlobalUId());
		cache.write();
	}

	/**
	 * The consumer gets an error without network, an immediate result for ads or already loaded
	 * mails, and otherwise an inflight state followed by a result or an error. The mail object may
	 * be null for an ad id. Network results are handed to the consumer directly, not posted to the
	 * UI thread here.
	 */
	public void requestMailObject(Account account, String globalUid, Consumer<State<MailObject>> consumer) {
		if (!MailApp.isNetworkAvailable()) {
			consumer.accept(State.error(globalUid, "No Internet Connection"));
			return;
		}

		MailObject mailObject = cache.getMail(globalUid);

		if (globalUid.startsWith("inl_ad") || (mailObject != null && mailObject.isLoaded())) {
			consumer.accept(State.result(globalUid, mailObject));
			return;
		}

		//show loading view while fetching full mail contents
		consumer.accept(State.inflight(globalUid));

		// The global uid is split into its Base64 folder part and unique id, and the folder name
		// is decoded for the request.
		String[] split = globalUid.split("[|]");
		String encodedFolder = split[0];
		String uniqueId = split[1];
		final String folderName = new String(Base64.decode(encodedFolder.getBytes(), Base64.NO_WRAP));

		NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, val -> {
			TokenBundle tokenBundle = account.getTokens();
			ApiRequest request = new ApiRequest(Constants.MAIL_GET_VIEW_URL, account, tokenBundle);
			request.addParameter("folder", folderName);
			// The header is requested only when no cached header exists, and when the response has
			// none, the cached header is used below.
			request.addParameter("withHeader", (mailObject != null && mailObject.hasHeader()) ? "0" : "1");
			request.addParameter("uniqueId", uniqueId);

			request.executeRequest(new ApiResultListener() {
				@Override
				public void onResult(@Nullable JsonElement jsonResponse) {
					if (jsonResponse != null) {
						if (!jsonResponse.isJsonObject()) {
							consumer.accept(State.error(globalUid, "no Json Object"));
							return;
						}

						JsonObject jsonObjectResponse = jsonResponse.getAsJsonObject();
						if (jsonObjectResponse.has("error")) {
							String errorMessage = jsonResponse.getAsJsonObject().get("error").getAsString();
							consumer.accept(State.error(globalUid, errorMessage));
							return;
						}

						String body = JsonHelper.getString(jsonResponse, "body");

						// An empty body is replaced with "<br>" so the loaded mail always has some
						// content to display.
						if (TextUtils.isEmpty(body))
							body = "<br>";

						JsonElement jsonHeader;
						if (jsonObjectResponse.has("mailheader"))
							jsonHeader = jsonObjectResponse.get("mailheader");
						else
							jsonHeader = mailObject.getHeader();

						MailObject loadedMailObject = new MailObject(folderName, uniqueId, jsonHeader, body);

						boolean removedExternalResources = JsonHelper.has(jsonResponse, "removedExternalResources") &&
								JsonHelper.getBoolean(jsonResponse, "removedExternalResources");

						boolean forceLoadImages = JsonHelper.has(jsonResponse, "forceLoadImages") &&
								JsonHelper.getInt(jsonResponse, "forceLoadImages") == 1;

						loadedMailObject.setRemovedExternalResources(removedExternalResources);
						loadedMailObject.setForceLoadImages(forceLoadImages);

						// During a search the loaded mail goes into the search map. It updates the
						// main cache only if that cache shows its folder outside search; otherwise
						// it is merged into that folder's persisted object list directly.
						if (cache.isSearchActive()) {
							cache.getSearchMailObjectsByGlobalUid().put(loadedMailObject.getGlobalUId(), loadedMailObject);
						}

						if (cache.getFolder().equals(folderName) && !cache.isSearchActive()) {
							cache.getMailObjectsByGlobalUid().put(loadedMailObject.getGlobalUId(), loadedMailObject);
							cache.write();
						} else {
							Map<String, MailObject> currentMailObjectsFromCache = MailListCache.getCurrentMailObjectsFromCache(folderName, account.getMailMd5());
							currentMailObjectsFromCache.put(loadedMailObject.getGlobalUId(), loadedMailObject);
							MailListCache.writeCurrentMailObjectsToCache(folderName, currentMailObjectsFromCache, account.getMailMd5());
						}

						consumer.accept(State.result(globalUid, loadedMailObject));
					} else
						consumer.accept(State.error(globalUid, String.valueOf(jsonResponse)));
				}

				@Override
				public void onError(Throwable t) {
					t.printStackTrace();
					consumer.accept(State.error(globalUid, t.getMessage()));
				}
			});
			return Unit.INSTANCE;
		});
	}

	/**
	 * For each account's cached INBOX list, all ad ids are pulled out and reinserted at the number
	 * after "inl_ad" minus 1. For example, "inl_ad5" goes to index 4, or is appended if the list
	 * has 4 or fewer entries. Ads are reinserted in their earlier list order, and the list is
	 * saved only if ads were found.
	 */
	public void resetInboxAdPositions() {
		List<Account> accounts = AccountDetails.Companion.getAllAccounts();
		for (Account account : accounts) {

			final String folder = "INBOX";
			List<String> globalIds = MailListCache.getGlobalUidsFromCache(folder, account.getMailMd5());

			List<String> adUids = new ArrayList<>();

			if (globalIds == null) {
				continue;
			}

			Iterator<String> it = globalIds.iterator();
			while (it.hasNext()) {
				String s = it.next();
				if (s != null && s.startsWith("inl_ad")) {
					adUids.add(s);
					it.remove();
				}
			}

			for (String uid : adUids) {
				int pos = Integer.valueOf(uid.replace("inl_ad", "")) - 1;
				if (pos >= globalIds.size()) {
					globalIds.add(uid);
				} else {
					globalIds.add(pos, uid);
				}
			}

			if (!adUids.isEmpty())
				MailListCache.writeGlobalUidsToCache(folder, globalIds, account.getMailMd5());
		}
	}
}
