/*
 * Processes lists of Instrument items. For each instrument it makes sure a SymbolConfig exists in
 * the session, creating one from the instrument's fields when none is cached, and refreshes that
 * config's contract size and digits. It also builds a Product for any symbol without a stored
 * product. New products whose symbol is in StockSelection and whose instrument's isShown is true
 * are added to the repository's product list. That list is then saved and event 80 is posted.
 */
package net.lannevio.copymaster.MFConnection.service.handlers;

import app.quote.model.Instrument;

import java.util.ArrayList;
import java.util.List;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.core.state.StockSelection;
import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.basic.DataCache;
import net.lannevio.copymaster.basic.ProductRepository;
import net.lannevio.copymaster.bean.MessageEvent;
import net.lannevio.copymaster.bean.SymbolConfig;
import net.lannevio.copymaster.convert.ProfileData;
import net.lannevio.copymaster.sqlite.Product;
import net.lannevio.copymaster.sqlite.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListHandler extends ResponseTask {

    public ProductListHandler(FxMobileTraderService service) {
        super(service);
    }

    /**
     * prepare and then update are called on the instrument before its contract size and digits are
     * read, so the config gets the values as they stand after update. Existing configs pass
     * through here too, so these two fields are overwritten on every list.
     */
    public void applySymbolConfig(Instrument instrument, SymbolConfig config){
        instrument.prepare();
        instrument.update();
        config.setContractSize(instrument.getContractSize());
        config.setDigits(instrument.getDigits());
    }
    
    @Override
    public void handleResponse(ProfileData response) {
        // The raw response is printed to standard output on every call.
        System.out.println("Update Spread============== " + response.getRaw());
        List<Instrument> instruments = new ArrayList<>();
        // Everything below the type check runs once per response item. A non-List item reuses the
        // most recent list, or the empty initial list if none has arrived yet, and still triggers
        // the save and the event.
        while(response.hasNext()) {
            Object val = response.next();
            if(val instanceof List) {
                instruments = (List<Instrument>)val;
            }
            int comp = instruments.size();
            
            // New products are added to the list returned by ProductRepository.getProducts, and
            // that same list is passed to saveProducts.
            List<Product> prods = ProductRepository.getProducts();
            
            // The product properties are read the same way as in the price path. A missing user,
            // missing properties or unparsable JSON leave productArray null.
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
            for(int i=0;i<comp;i++)
    		{
    			Instrument instrument = instruments.get(i);
    			
    			String symbol = instrument.getSymbol();
    			SymbolConfig config = DataCache.getSymbolConfigs().get(symbol);
    			
    			Double pointSize = instrument.getPointValue();
    			// New configs always receive a volume multiplier of 30.0, whatever the instrument
    			// reports.
    			Double volumeMultiplier = 30.0;
    			Double maxVolume = instrument.getMaxVolume();
    			int precision = instrument.getPrecision();
    			// This isShown value, together with StockSelection membership, decides whether a
    			// new product is added to the list.
    			boolean isCloseOnly = instrument.isShown();

                // A config is created only when none is cached for the symbol. The instrument's
                // visibility enters as 1 or 0.
                if(config == null) {
                    // the smallest amount and the amount step are the instrument's (getLow, getHigh)
                    config = new SymbolConfig(symbol, "", precision, 0, 0.0f, instrument.getContractSize(), pointSize, volumeMultiplier, maxVolume, instrument.getLow(), instrument.getHigh(), instrument.isVisible() ? 1 : 0, 0, 0, "C");
                }

                // config is set on both paths at this point, so each instrument's config is
                // refreshed and stored back into the session.
                if(config != null) {
                	applySymbolConfig(instrument, config);
                    DataCache.SessionHolder.putSymbolConfig(symbol, config);
                }

                long weight = 0;
                boolean showHome = true;
                String name = instrument.getName();
                String fullName = instrument.getFullName();
                String group = instrument.getGroup();
                Product product = ProductRepository.ProductDao.findProduct(symbol);
                // The image name falls back to the symbol when the headers map has no entry for
                // it.
                String img = App.getInstance().headers.get(symbol);
                if(img == null){
                    img = symbol;
                }
                // A product is built only for a symbol with no stored product. Stored products
                // keep their existing weight and show flag.
                if(product == null){
                    // The default weight is the 0-based list index. A properties entry whose code
                    // matches overrides the weight and show flag, and the last match wins.
                    weight = i; 
                    if(productArray != null){
                        for(int n=0;n<productArray.length();n++){
                            try {
    	                        JSONObject obj = productArray.optJSONObject(n);
    	                        if(obj == null){
    	                            continue;
    	                        }
    	                        if(symbol.equals(obj.optString("code"))){
    	                            showHome = obj.optBoolean("isShowHome");
    	                            weight = obj.optInt("weight");
    	                        }
                            }catch (Exception e) {
    							e.printStackTrace();
    						}
                        }
                    }
                    product = new Product(symbol, symbol, group, name, fullName, img, App.getInstance().baseUrl+"static/img/"+img+".png", showHome, 1, weight, 0, null);
                    // A new product is added only when its symbol is selected and the instrument's
                    // isShown is true.
                    if(StockSelection.getInstance().stocks.contains(symbol)
                    		&& isCloseOnly){
                        prods.add(product);
                    }
                }

            }
            
            // The save and event run once per response item, after all instruments have been
            // processed.
            ProductRepository.ProductDao.saveProducts(prods);
            EventBus.getDefault().post(new MessageEvent<>(80, null));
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
