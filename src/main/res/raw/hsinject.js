/*
 * 网页与原生之间的桥 WellebexBridge，ModuleAdvertWebClient 在每次页面加载完成后注入（已有时不再建）。
 *
 * 网页调用原生：WellebexBridge.callHandler(方法名, 参数, 回调)，或 WellebexBridge.方法名(参数, 回调)。
 *   方法名（JsMethodEnum）：callNativePage callLogin callMain callWiki callAuth setToolBarActionBtn
 *   callAlert callConfirm callLoading callPhoto callToast。参数是对象（带本院 hosId），以 JSON 文本传给原生；
 *   回调得到原生的应答 JsResultEntity：{result: true 或 false, errMsg: 失败原因, data: 数据}。
 * 原生调用网页：网页以 WellebexBridge.registerHandler(名称, function (数据, 应答) {}) 注册处理器。
 * 页面可监听 document 的 WellebexBridgeReady 事件，得知桥已可用。
 *
 * 传递方式：消息先进队列，隐藏的 iframe 打开 wellebex://__QUEUE_MESSAGE__/ 通知原生；原生执行
 * javascript:WellebexBridge.fetchQueue(); 网页把整个队列（消息数组的 JSON，encodeURIComponent 编码）经
 * wellebex://return/fetchQueue/数据 交回；原生以 javascript:WellebexBridge.handleMessageFromNative('消息JSON');
 * 送回应答（responseId 即调用时的 callbackId，responseData 为应答文本）或调用网页的处理器（handlerName、data、callbackId）。
 * 本文件经 javascript: 地址注入，故不用行注释和百分号。
 */
(function () {
	if (window.WellebexBridge) {
		return;
	}
	var SCHEME = 'wellebex://';
	var METHODS = ['callNativePage', 'callLogin', 'callMain', 'callWiki', 'callAuth', 'setToolBarActionBtn',
		'callAlert', 'callConfirm', 'callLoading', 'callPhoto', 'callToast'];
	var sendQueue = [];
	var messageHandlers = {};
	var responseCallbacks = {};
	var uniqueId = 1;
	var frame = document.createElement('iframe');
	frame.style.display = 'none';
	document.documentElement.appendChild(frame);

	function toText(data) {
		return typeof data === 'string' ? data : JSON.stringify(data === undefined ? null : data);
	}

	function parse(text) {
		try {
			return JSON.parse(text);
		} catch (e) {
			return text;
		}
	}

	function send(message) {
		sendQueue.push(message);
		frame.src = SCHEME + '__QUEUE_MESSAGE__/';
	}

	function callHandler(handlerName, data, callback) {
		var message = { handlerName: handlerName, data: toText(data) };
		if (typeof callback === 'function') {
			var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
			responseCallbacks[callbackId] = callback;
			message.callbackId = callbackId;
		}
		send(message);
	}

	function fetchQueue() {
		var text = JSON.stringify(sendQueue);
		sendQueue = [];
		frame.src = SCHEME + 'return/fetchQueue/' + encodeURIComponent(text);
	}

	function handleMessageFromNative(text) {
		var message = JSON.parse(text);
		if (message.responseId) {
			var callback = responseCallbacks[message.responseId];
			delete responseCallbacks[message.responseId];
			if (callback) {
				callback(parse(message.responseData));
			}
			return;
		}
		var respond = function () {};
		if (message.callbackId) {
			respond = function (data) {
				send({ responseId: message.callbackId, responseData: toText(data) });
			};
		}
		var handler = messageHandlers[message.handlerName];
		if (handler) {
			handler(parse(message.data), respond);
		} else {
			respond({ result: false, errMsg: 'Not Support Now' });
		}
	}

	var bridge = {
		callHandler: callHandler,
		registerHandler: function (name, handler) {
			messageHandlers[name] = handler;
		},
		fetchQueue: fetchQueue,
		handleMessageFromNative: handleMessageFromNative,
		responseCallbacks: responseCallbacks
	};
	METHODS.forEach(function (name) {
		bridge[name] = function (data, callback) {
			callHandler(name, data, callback);
		};
	});
	window.WellebexBridge = bridge;

	var ready = document.createEvent('Events');
	ready.initEvent('WellebexBridgeReady', false, false);
	document.dispatchEvent(ready);
})();
