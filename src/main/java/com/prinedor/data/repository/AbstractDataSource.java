/*
 * Builds the RxJava pieces that subclasses use to turn a remote request into typed data.
 * AObservableOnSubscribe calls the subclass's fetchResponse with a parameter map and emits the
 * resulting Response, or a NetworkException when its content is empty. One of the three mapping
 * functions then parses that content and rejects any result code other than 1 with a
 * ResponseException. When caching is enabled, it stores the raw content in CacheManager under a
 * key built by toParamString. Response pairs the text with a fromCache flag so that content
 * already read from the cache is not written back.
 */
package com.prinedor.data.repository;

import android.text.TextUtils;

import com.prinedor.data.cache.CacheManager;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.exception.NetworkException;
import com.prinedor.exception.ResponseException;
import com.prinedor.util.LogUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.Map;

/**
 * Subclasses implement fetchResponse; the non-static inner classes reach it and toParamString
 * through the enclosing instance, so they can only be created from a subclass instance.
 */
public abstract class AbstractDataSource {
    /**
     * 远程获取Response内容
     */
    protected abstract Response fetchResponse(Map<String, String> params);

    /**
     * 远程 list 数据映射
     */
    abstract class ARemoteListFunction<T extends DataEntity<?>> implements Function<Response, T> {
        /**
         * Source of the cache key; with cache true but params null or empty, apply still returns
         * the data and simply skips the cache write.
         */
        private Map<String, String> params;
        private boolean cache;

        /**
         * @param params 缓存关键字(接口加参数)
         * @param cache  是否缓存数据的标记 true需要缓存 ,false 否
         */
        public ARemoteListFunction(Map<String, String> params, boolean cache) {
            this.params = params;
            this.cache = cache;
        }

        /**
         * Leaves params null and cache false, so apply only parses and checks the code and never
         * writes to CacheManager.
         */
        public ARemoteListFunction() {
        }

        @Override
        public T apply(Response response) throws Exception {
            ResponseEntity<T> responseEntity = parseListEntity(response.content);
            // A code of 1 is the only success value; any other code reaches the subscriber as an
            // error carrying the server's code and message.
            if (responseEntity.getCode() == 1) {
                // Content that was itself read from the cache is not stored again, so only content
                // fetched fresh is written.
                if (cache && params != null && params.size() > 0 && !response.fromCache) {
                    String url = toParamString(params);
                    LogUtil.e("==save cache===response=" + response.content);
                    CacheManager.getInstance().put(url, response.content);
                }
                T data = responseEntity.getData();
                // Copies the origin flag onto the returned entity so that downstream code can tell
                // cached data from fresh data.
                data.setFromCache(response.fromCache);
                return data;
            } else {
                throw new ResponseException(responseEntity.getCode(), responseEntity.getMsg());
            }
        }

        /**
         * 转换服务器端返回数据为目标类型实体
         */
        protected abstract ResponseEntity<T> parseListEntity(String response);
    }

    /**
     * 远程 object 数据映射
     */
    abstract class ARemoteDataFunction<T> implements Function<AbstractDataSource.Response, T> {
        private Map<String, String> params;
        private boolean cache;

        /**
         * @param params 缓存关键字(接口加参数)
         * @param cache  是否缓存数据的标记 true需要缓存 ,false 否
         */
        public ARemoteDataFunction(Map<String, String> params, boolean cache) {
            this.params = params;
            this.cache = cache;
        }

        public ARemoteDataFunction() {
        }

        @Override
        public T apply(Response response) throws Exception {
            ResponseEntity<T> responseEntity = parseDataEntity(response.content);
            if (responseEntity.getCode() == 1) {
                if (cache && params != null && params.size() > 0 && !response.fromCache) {
                    String url = toParamString(params);
                    LogUtil.e("==save cache===response=" + response.content);
                    CacheManager.getInstance().put(url, response.content);
                }
                // Unlike the list variant, no fromCache flag is set here, because T is not
                // required to be a DataEntity.
                return responseEntity.getData();
            } else {
                throw new ResponseException(responseEntity.getCode(), responseEntity.getMsg());
            }
        }

        /**
         * 转换服务器端返回数据为目标类型实体
         */
        protected abstract ResponseEntity<T> parseDataEntity(String response);
    }

    /**
     * 远程 Response 字符串数据映射
     */
    abstract class ARemoteFunction implements Function<AbstractDataSource.Response, ResponseEntity> {
        private Map<String, String> params;
        private boolean cache;

        /**
         * @param params 缓存关键字(接口加参数)
         * @param cache  是否缓存数据的标记 true需要缓存 ,false 否
         */
        public ARemoteFunction(Map<String, String> params, boolean cache) {
            this.params = params;
            this.cache = cache;
        }

        public ARemoteFunction() {
        }

        @Override
        public ResponseEntity apply(Response response) throws Exception {
            ResponseEntity responseEntity = parseEntity(response.content);
            if (responseEntity.getCode() == 1) {
                if (cache && params != null && params.size() > 0 && !response.fromCache) {
                    String url = toParamString(params);
                    LogUtil.e("==save cache===response=" + response.content);
                    CacheManager.getInstance().put(url, response.content);
                }
                // Returns the whole parsed entity, code and message included, instead of
                // unwrapping its data.
                return responseEntity;
            } else {
                throw new ResponseException(responseEntity.getCode(), responseEntity.getMsg());
            }
        }

        /**
         * 转换服务器端返回数据为目标类型实体
         */
        protected abstract ResponseEntity parseEntity(String response);

    }

    /**
     * Observable创建方式
     */
    class AObservableOnSubscribe implements ObservableOnSubscribe<Response> {
        /**
         * Must be non-null: subscribe reads its service entry for logging before fetching.
         */
        private Map<String, String> params;

        public AObservableOnSubscribe(Map<String, String> params) {
            this.params = params;
        }

        @Override
        public void subscribe(ObservableEmitter<Response> e) throws Exception {
            LogUtil.e("service=" + params.get("service"));
            LogUtil.e("ObservableEmitter=" + e);
            // If the subscriber has already disposed, nothing is fetched or emitted; otherwise
            // fetchResponse runs synchronously on the subscribing thread.
            if (!e.isDisposed()) {
                Response response = fetchResponse(params);
                LogUtil.e("response=" + response.content);
                // Null or empty content becomes a NetworkException; otherwise exactly one Response
                // is emitted, followed by completion.
                if (TextUtils.isEmpty(response.content)) {
                    e.onError(new NetworkException());
                } else {
                    e.onNext(response);
                    e.onComplete();
                }
            }
        }
    }

    /**
     * 每次请求返回json数据封装类
     * 包含一个boolean字段,用于判断是否是缓存的数据
     */
    class Response {
        String content;
        /**
         * True when content came from CacheManager; the mapping functions check it to skip
         * re-caching.
         */
        boolean fromCache;
    }


    /**
     * Builds the cache key as key=value& pairs in the map's iteration order plus a trailing @. For
     * example, service=ring then start=0 gives service=ring&start=0&@. A null value is appended as
     * the text null, and two maps with equal entries but different iteration orders produce
     * different keys.
     */
    protected String toParamString(Map<String, String> params) {
        StringBuilder paramsString = new StringBuilder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            paramsString.append(key).append("=").append(value).append("&");
        }
        paramsString.append("@");
        return paramsString.toString();
    }
}
