/*
 * Parses a comma-separated command string into numbered actions with string parameters and runs
 * them in order. A few ids trigger built-in steps, and two of those do nothing. Any other id is
 * looked up in the shared registry as a request class, built through its Map constructor and
 * passed to handle. handle resolves the request with the registered resolver for its code, using
 * this router's host.
 */
package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;
import com.solsalor.wrapper3.WrapperEvent;
import com.solsalor.wrapper3.Wrapper;
import com.solsalor.wrapper3.interstitial.InterstitialController;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionRouter extends AbstractQueryHandler {
	
	/**
	 * Shared registry that maps command ids to request classes and request codes to resolvers.
	 */
	private final ActionRegistry commandFactory;
	
	public ActionRouter(Wrapper wrapper) {
		this.commandFactory = TypeRegistryImpl.getInstance();
		this.setHost(wrapper);
	}
		
	private void restartGame() {
		// Restarting only shows the current screen again.
		host.getPageManager().clear();
	}
	
	
	private void exitGame(Map params) {
		// The exit flag is stored before EXIT is dispatched, so listeners of that event already
		// see it.
		host.getSettings().putEntry(new StatusEntry(Constants.EXIT_FLAG_KEY, false));
		host.getEventDispatcher().dispatchEvent(WrapperEvent.EXIT);
	}
	
	private void showInterstitial(Map params) { 
		InterstitialController interstitial = InterstitialController.create(true, host);
		if (interstitial.isActive()) {
			interstitial.advanceState();
		} else {
			host.getEventDispatcher().dispatchEvent(WrapperEvent.START_FREE_TRIAL);
		}
	}
	
	// Entries are separated by ',' and read "id" or "id$key=value&key=value"; "%3f" also stands for '$'.
	private final ParamEntry[] parseActions(String raw) {
		// For example, ",5$a=1&b=2" gives id 0 with no params, then id 5 with {a=1, b=2}; trailing
		// empty entries are dropped by split.
		String[] messages = raw.split(",");
		ParamEntry[] actions = new ParamEntry[messages.length];
		for (int i = 0; i < messages.length; i++) {
			Map params = new HashMap();
			// Replacing first makes "%3f" count as the id separator for the indexOf below.
			String entry = messages[i].replace("%3f", "$");
			Integer index;
			Integer id;
			if (entry.length() > 0) {
				index = entry.indexOf('$');
				if (index < 0) {
					id = Integer.valueOf(entry);
				} else {
					id = Integer.valueOf(entry.substring(0, index));
					String[] pairs = entry.substring(index + 1).split("&");
					for (String pair : pairs) {
						index = pair.indexOf('=');
						// A repeated key keeps its last value; a pair without '=' makes substring
						// throw.
						params.put(pair.substring(0, index), pair.substring(index + 1));
					}
				}
			} else {
				id = 0;
			}
			actions[i] = new ParamEntry(id, params);
		}
		return actions;
	}
	
	
	private void startPurchasedGame(Map params) {
		host.getEventDispatcher().dispatchEvent(WrapperEvent.START_PURCHASED_GAME);
	}


	@Override
	public List handle(ActionHandler request) throws ErrorCodeException {
		List results = null;
		if (request != null) {
			if (request instanceof DataStoreConsumer) {
				((DataStoreConsumer) request).setDataStore(host.getSettings());
			}
			ResultParser factory = commandFactory.getFactory(
					request.getCode());
			((AbstractQueryHandler) factory).setHost(host);
			results = factory.resolve(Collections.emptyMap(), request);
		}
		return results;
	}
	
	@Override
	public void process(String commands) throws ErrorCodeException {
		if (commands != null) {
			ParamEntry[] actions = parseActions(commands);
			for (ParamEntry command : actions) {
				final Integer id = command.id;
				// Built-in ids are checked first, so a registry class with the same id is never
				// reached.
				if (id.equals(Constants.CMD_RESTART_GAME)) {
					restartGame();
				} else if (id.equals(Constants.CMD_EXIT_GAME)) {
					exitGame(command.params);
				} else if (id.equals(Constants.CMD_FIRST_NOOP)) {
					handleFirstNoop(command.params);
				} else if (id.equals(Constants.CMD_SECOND_NOOP)) {
					handleSecondNoop(command.params);
				} else if (id.equals(Constants.CMD_START_PURCHASED_GAME)) {
					startPurchasedGame(command.params);
				} else if (id.equals(Constants.CMD_SHOW_INTERSTITIAL)) {
					showInterstitial(command.params);
				} else {
					// other ids name request classes built from the parameter map
					Class commandClass = commandFactory.getClassById(id);
					if (commandClass != null) {
						try {
							// The class needs a constructor taking exactly a Map; a reflective
							// failure skips only this entry, but an ErrorCodeException from handle
							// stops the rest.
							Constructor con = commandClass.getDeclaredConstructor(new Class[]{Map.class});
							Object req = con.newInstance(new Object[]{command.params});
							this.handle((ActionHandler) req);
						} catch (IllegalArgumentException | SecurityException | InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
						}
					}
					
				}
			}
		}
	}


	/**
	 * Accepting these ids here keeps them from reaching the registry lookup.
	 */
	private void handleFirstNoop(Map params) {
		
	}
	
	private void handleSecondNoop(Map params) {
		
	}
	
}
