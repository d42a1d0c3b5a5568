/*
 * Keeps the session's quote cache current. handleResponse passes each TaggedValue straight to
 * handleTick and then marks settings as loaded. The constructor also schedules a drain of the
 * pending queue through handleTick, followed by service.sendMessage(0, null). handleTick merges a
 * new bid and ask with the symbol's previous tick, records the direction of each change, stores
 * and posts the tick with event code 10, and updates the symbol's OpenPrice high and low.
 * updatePrices reads numbered key/value fields such as mkt1, bid1 and ask1 to create products,
 * open prices and ticks. applyDigits writes a per-symbol digit count into the SymbolConfig.
 */
package net.lannevio.copymaster.MFConnection.service.handlers;

import app.quote.model.TaggedValue;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.TimeUnit;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.core.state.StartupGate;
import net.lannevio.copymaster.core.state.StockSelection;
import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.basic.DataCache;
import net.lannevio.copymaster.basic.ProductRepository;
import net.lannevio.copymaster.bean.MessageEvent;
import net.lannevio.copymaster.bean.RecievePriceTick;
import net.lannevio.copymaster.bean.SymbolConfig;
import net.lannevio.copymaster.convert.ConvertUtils;
import net.lannevio.copymaster.convert.ProfileData;
import net.lannevio.copymaster.sqlite.OpenPrice;
import net.lannevio.copymaster.sqlite.Product;
import net.lannevio.copymaster.sqlite.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceTickHandler extends ResponseTask {
    /**
     * This is used as a FIFO queue. poll returns null once it is empty, which ends each drain
     * loop.
     */
    private Queue<TaggedValue> pending = new ConcurrentLinkedDeque<>();

    public PriceTickHandler(final FxMobileTraderService service) {
        super(service);

        // drains queued ticks every 333 ms and notifies the service
        service.getScheduler().scheduleWithFixedDelay(() -> {
            // Each run empties whatever is queued at that moment. With a fixed delay, the next run
            // starts 333 ms after this one finishes, so a long drain postpones the next run rather
            // than overlapping it.
            TaggedValue snapshot = pending.poll();
            while(snapshot != null) {
                handleTick(snapshot);
                snapshot = pending.poll();
            }
            // The service is notified after every run, including runs where the queue was empty.
            service.sendMessage(0, null);
        }, 333, 333, TimeUnit.MILLISECONDS);
    }

    private void updatePrices(ProfileData response){
        // The item count comes from noitem. A missing or unparsable value gives 0, so no items are
        // read.
        int comp = ConvertUtils.parseIntOrDefault(response.getValue("noitem"), 0);
        boolean isTC = "7|4".equals(response.getCode());
        boolean isSC = "7|7".equals(response.getCode());
        String full = response.getValue("full");

        // A response with code 7|7 does nothing here. Every other code goes down one of the two
        // branches below, chosen by the full flag.
        if(!isSC) {
            List<Product> prods = ProductRepository.getProducts();
            
            // A full value of exactly "1" takes the full path, which can create products and
            // writes an open price and a tick for every item. Any other value, including a missing
            // one, takes the incremental path.
            if(full!=null
            		&& full.equals("1")) {
            	// Product properties are parsed from the UserInfo for the current login type. If
            	// there is no user, no properties or unparsable JSON, productArray stays null and
            	// the defaults below are used.
            	JSONArray productArray = null;
                UserInfo userInfo = ProductRepository.ProductDao.findUserInfo(Integer.toString(App.getInstance().getLoginType()));
                if(userInfo != null){
        	        String productPorperties = userInfo.getProductProperties();
        	        
        	        if(productPorperties != null) {
        				try {
        					productArray = new JSONArray(productPorperties);
        				} catch (JSONException e) {
        					e.printStackTrace();
        				}
        	        }
                }
            	
            	// Items are numbered from 1 up to comp inclusive. For example, noitem=3 reads
            	// mkt1, mkt2 and mkt3.
            	for (int i = 1; i <= comp; i++) {
                    String sym = response.getValue("mkt" + i);
                    String ename = response.getValue("ename" + i);
                    String tcname = response.getValue("tcname" + i);
                    String scname = response.getValue("scname" + i);

                    // A product is built only for a symbol that has no stored product. Existing
                    // products are left unchanged.
                    if(ProductRepository.ProductDao.findProduct(sym) == null){
                        // The image name comes from the headers map and falls back to the symbol.
                        // It then forms the URL baseUrl + "static/img/" + img + ".png".
                        String img = App.getInstance().headers.get(sym);
                        if(img == null){
                            img = sym;
                        }
                        
                        // The default weight is the item's 1-based position, and the product is
                        // shown by default. A properties entry whose code equals the symbol
                        // overrides both values. If several entries match, the last one wins.
                        long defWeight = i;
                        boolean defIsShow = true;
                        if(productArray != null){
                            for(int n=0;n<productArray.length();n++){
                                try {
			                        JSONObject obj = productArray.optJSONObject(n);
			                        if(obj == null){
			                            continue;
			                        }
			                        if(sym.equals(obj.optString("code"))){
			                            defIsShow = obj.optBoolean("isShowHome");
			                            defWeight = obj.optInt("weight");
			                        }
			                    }catch (Exception e) {
									e.printStackTrace();
								}
                            }
                        }
                        
                        Product prod = new Product(sym, sym, scname, ename, tcname, img, App.getInstance().baseUrl + "static/img/" + img + ".png", defIsShow, 1, defWeight, 0, null);
                        // A new product joins the list only when its symbol is in the
                        // StockSelection stocks. The list is saved once after the loop.
                        if(StockSelection.getInstance().stocks.contains(sym)){
                            prods.add(prod);
                        }
                    }
                    
            		// The high and low are written for every item. Float.parseFloat throws on
            		// missing or malformed text, so the full path needs hi and low for each item,
            		// and likewise bid and ask below.
            		OpenPrice op = new OpenPrice();
            		String highValue = response.getValue("hi" + i);
                    String lowValue = response.getValue("low" + i);
                    op.setSymbol(sym);
                    op.setHigh(Float.parseFloat(highValue));
                    op.setLow(Float.parseFloat(lowValue));
                    ProductRepository.ProductDao.insertOpenPrice(op);
            		
            		String bids = response.getValue("bid" + i);
                    String asks = response.getValue("ask" + i);
                    
                    Float bif = Float.parseFloat(bids);
                    Float aif = Float.parseFloat(asks);
            		
            		// A first tick for a symbol is created with both directions at 0. Otherwise
            		// the cached tick is updated in place and each side is compared with its
            		// previous value. For example, a bid going from 1.1000 to 1.1005 gives 1, a
            		// fall gives -1, and no change gives 0.
            		RecievePriceTick existing = (RecievePriceTick) DataCache.SessionHolder.getTicks().get(sym);
                    if(existing == null){
                        existing = new RecievePriceTick(sym, sym, bif, aif, 0, bids, asks, 0, 0, "");
                    }else{
                    	Float bid = existing.getBid();
                        Float ask = existing.getAsk();
                        existing.setBid(Float.parseFloat(bids));
                        existing.setBidStr(bids);
                        existing.setAsk(Float.parseFloat(asks));
                        existing.setAskStr(asks);
                        if(bid < bif) {
                    		existing.setBidUpOrDown(1);
                    	}else if(bid > bif) {
                    		existing.setBidUpOrDown(-1);
                    	}else if(bid.floatValue() == bif.floatValue()) {
                    		existing.setBidUpOrDown(0);
                    	}

                        if(ask < aif) {
                    		existing.setAskUpOrDown(1);
                    	}else if(ask > aif) {
                    		existing.setAskUpOrDown(-1);
                    	}else if(ask.floatValue() == aif.floatValue()) {
                    		existing.setAskUpOrDown(0);
                    	}
                    	
                    }
                    // Digits are applied, then the tick is stored and posted with code 10 for each
                    // item in turn.
                    applyDigits(response, i);
                    DataCache.SessionHolder.putTick(sym, existing);
                    EventBus.getDefault().post(new MessageEvent<>(10, existing));
                }
            	// Products are saved once after all items, and then event 80 is posted.
            	ProductRepository.ProductDao.saveProducts(prods);
            	EventBus.getDefault().post(new MessageEvent<>(80, null));
	            
            }else{
	            // On the incremental path, bid and ask are handled independently. Each side that
	            // is present builds a fresh tick from the cached one, carrying over the other
	            // side's price, text and direction. That tick is posted but is not written back to
	            // the session cache here.
	            for (int i = 1; i <= comp; i++) {
	                String sym = response.getValue("mkt" + i);
	
	                String bids = response.getValue("bid" + i);
	                String asks = response.getValue("ask" + i);
	                
	                if(bids != null) {
	                	// This needs a cached tick for the symbol, because its previous bid is the
	                	// baseline for the direction.
	                	RecievePriceTick old = DataCache.SessionHolder.getTicks().get(sym);
	                    
	                    int bidUpOrDown = 0;
	                    if(old.getBid() < Float.parseFloat(bids)) {
	                    	bidUpOrDown = 1;
	                    }else if(old.getBid() > Float.parseFloat(bids)) {
	                    	bidUpOrDown = -1;
	                    }else if(old.getBid() == Float.parseFloat(bids)) {
	                    	bidUpOrDown = 0;
	                    }
	                    RecievePriceTick pt = new RecievePriceTick(sym, sym, Float.parseFloat(bids), old.getAsk(), 0l, bids, old.getAskStr(), old.getAskUpOrDown(), bidUpOrDown, "");
	                    EventBus.getDefault().post(new MessageEvent<>(10, pt));
	                }
	                
	                if(asks != null) {
	                	RecievePriceTick old = DataCache.SessionHolder.getTicks().get(sym);
	                    int askUpOrDown = 0;
	                    if(old.getAsk() < Float.parseFloat(asks)) {
	                    	askUpOrDown = 1;
	                    }else if(old.getAsk() > Float.parseFloat(asks)) {
	                    	askUpOrDown = -1;
	                    }else if(old.getAsk() == Float.parseFloat(asks)) {
	                    	askUpOrDown = 0;
	                    }
	                    RecievePriceTick pt = new RecievePriceTick(sym, sym, old.getBid(), Float.parseFloat(asks), 0l, old.getBidStr(), asks, askUpOrDown, old.getBidUpOrDown(), "");
	                    EventBus.getDefault().post(new MessageEvent<>(10, pt));
	                }
	
	                String highS = response.getValue("hi" + i);
	
	                // When hi is present, high and low are parsed with -1 for missing or
	                // unparsable text and written into the symbol's existing OpenPrice. This needs
	                // an OpenPrice already stored for the symbol.
	                if(highS != null) {
	                	double high = ConvertUtils.parseDoubleOrDefault(highS, -1);
	                	double low = ConvertUtils.parseDoubleOrDefault(response.getValue("low" + i), -1);
	                	ProductRepository.getOpenPrices().get(sym).setHighLow(high, low);
	                }
	                applyDigits(response, i);
	            }
	            
            }
        }
    }

    /**
     * Returns true only when noitem is present and every item from 1 to the count has all seven
     * keys. A count of 0, or a count that cannot be parsed, checks nothing and returns true.
     */
    private boolean hasAllQuoteFields(ProfileData response) {
        if(!response.hasValue("noitem")) return false;
        int count = ConvertUtils.parseIntOrDefault(response.getValue("noitem"), 0);

        for(int c = 1; c <= count; c++) {
            if(!response.hasValue("mkt"+c) || !response.hasValue("dp"+c) || !response.hasValue("cs"+c) || !response.hasValue("bid"+c) || !response.hasValue("ask"+c) || !response.hasValue("bc"+c) || !response.hasValue("cc"+c)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void handleResponse(ProfileData response) {
        // A null response returns before settings are marked as loaded. Otherwise the marking
        // happens after every TaggedValue item has been handled.
        if(response == null) return;

        while(response.hasNext()) {
            Object val = response.next();
            if(val instanceof TaggedValue) {
            	handleTick((TaggedValue)val);
            }
        }
        StartupGate.markSettingsLoaded(service);
    }

    /**
     * Bid and ask come in as doubles and are turned into strings with Double.toString, for example
     * 1.1 becomes "1.1". Those strings are then parsed back to float for storage and comparison. A
     * null tag becomes an empty string.
     */
    private void handleTick(TaggedValue tagged) {
        String sym = tagged.getSymbol();
        String bids = Double.toString(tagged.getBid());
        String asks = Double.toString(tagged.getAsk());
        String tag = tagged.getTag() == null ? "" : tagged.getTag();

        RecievePriceTick pt = null;
        RecievePriceTick old = DataCache.SessionHolder.getTicks().get(sym);
        if(bids != null) {
            // With a cached tick, the bid direction is computed against the cached bid, and the
            // ask price, text and direction are carried over. Without one, the ask starts at 0 and
            // "0".
            if(old != null){
	            int bidUpOrDown = 0;
	            if(old.getBid() < Float.parseFloat(bids)) {
	            	bidUpOrDown = 1;
	            }else if(old.getBid() > Float.parseFloat(bids)) {
	            	bidUpOrDown = -1;
	            }else if(old.getBid() == Float.parseFloat(bids)) {
	            	bidUpOrDown = 0;
	            }
                pt = new RecievePriceTick(sym, sym, Float.parseFloat(bids), old.getAsk(), 0l, bids, old.getAskStr(), old.getAskUpOrDown(), bidUpOrDown, tag);
            }else{
                pt = new RecievePriceTick(sym, sym, Float.parseFloat(bids), 0, 0l, bids, "0", 0, 0, tag);
            }
        }

        // The ask direction is computed against the cached ask, or stays 0 for a first tick. For
        // example, a cached ask of 1.2002 and a new ask of 1.2001 gives -1.
        if(asks != null) {
        	int askUpOrDown = 0;
            if(old != null){
	            if(old.getAsk() < Float.parseFloat(asks)) {
	            	askUpOrDown = 1;
	            }else if(old.getAsk() > Float.parseFloat(asks)) {
	            	askUpOrDown = -1;
	            }else if(old.getAsk() == Float.parseFloat(asks)) {
	            	askUpOrDown = 0;
	            }
            }

            if(pt == null){
                if(old != null) {
                    pt = new RecievePriceTick(sym, sym, old.getBid(), Float.parseFloat(asks), 0l, old.getBidStr(), asks, askUpOrDown, old.getBidUpOrDown(), tag);
                }else{
                    pt = new RecievePriceTick(sym, sym, 0f, Float.parseFloat(asks), 0l, "0", asks, 0, 0, tag);
                }
            }else{
                pt.setAsk(Float.parseFloat(asks));
                pt.setAskStr(asks);
                pt.setAskUpOrDown(askUpOrDown);
            }
        }
        
        
        if(pt != null) {
            // The tick is written to the cache before it is posted, so a subscriber that reads the
            // cache on event 10 finds the new tick.
            DataCache.SessionHolder.putTick(sym, pt);
            EventBus.getDefault().post(new MessageEvent<>(10, pt));
        }

        // High and low are refreshed on every tick. A symbol seen for the first time gets a new
        // OpenPrice inserted through ProductDao.
        double high = tagged.getHigh();
        double low = tagged.getLow();
        OpenPrice op = ProductRepository.getOpenPrices().get(sym);
        if(op != null) {
            op.setHighLow(high, low);
        }else{
            op = new OpenPrice();
            op.setSymbol(sym);
            op.setHighLow(high, low);
            ProductRepository.ProductDao.insertOpenPrice(op);
        }
    }

    /**
     * The symbol is read again from mkt<index>, and its cached config receives the integer in
     * dp<index> when that key is present.
     */
    private void applyDigits(ProfileData response, int index){
        String symbol = response.getValue("mkt" + index);
        SymbolConfig config = (SymbolConfig) DataCache.getSymbolConfigs().get(symbol);
        
        try {
            if(response.getValue("dp" + index) != null){
                config.setDigits(Integer.parseInt(response.getValue("dp" + index)));
            }
        }catch (Exception e){
            // unknown symbol or malformed digits are ignored
        }
        
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public boolean isWaitForCompletion() {
        return false;
    }
}
