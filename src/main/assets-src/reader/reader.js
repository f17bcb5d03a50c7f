// Stand-in for the reader engine bundle (assets/reader.zip): a plain renderer, not the real engine.
// It asks the app (android.rpcRequest) for the book's EPUB entries, shows their text page by page,
// and reports the reading progress. Replies come back through androidResponse(obj).
var seq = 0;
var pending = {};
var bookId = null;
var params = {};
var page = 1;

function rpc(name, payload, callback) {
  seq++;
  pending[seq] = callback;
  android.rpcRequest(JSON.stringify({ name: name, seq: seq, payload: payload || {} }));
}

function androidResponse(obj) {
  var callback = pending[obj.seq];
  delete pending[obj.seq];
  if (callback) callback(obj);
}

function get(uri, callback) {
  rpc('get', { uri: uri }, function (r) { callback(r.ok ? r.payload.content : null); });
}

function xml(text) {
  return new DOMParser().parseFromString(text, 'application/xml');
}

function resolve(base, href) {
  var dir = base.indexOf('/') < 0 ? '' : base.substring(0, base.lastIndexOf('/') + 1);
  return dir + href;
}

function show(texts) {
  var book = document.getElementById('book');
  book.innerHTML = '';
  texts.forEach(function (text) {
    text.split(/\n\s*\n/).forEach(function (para) {
      if (!para.trim()) return;
      var p = document.createElement('p');
      p.textContent = para.trim();
      book.appendChild(p);
    });
  });
}

function totalPages() {
  var book = document.getElementById('book');
  return Math.max(1, Math.ceil(book.scrollHeight / book.clientHeight));
}

function goTo(n) {
  var book = document.getElementById('book');
  page = Math.min(Math.max(1, n), totalPages());
  book.scrollTop = (page - 1) * book.clientHeight;
  var total = totalPages();
  rpc('progress', { progress: total > 1 ? (page - 1) / (total - 1) : 1, page: page, totalPages: total });
}

function turn(delta) {
  if (!params.wsAds) { goTo(page + delta); return; }
  var book = document.getElementById('book');
  rpc('ads_view', { page: page + delta, pageHeight: book.clientHeight,
      fontSize: parseFloat(getComputedStyle(book).fontSize) }, function (r) {
    if (r.ok && r.payload.allow) goTo(page + delta);
  });
}

function loadBook() {
  get('META-INF/container.xml', function (container) {
    if (!container) { show(['The book could not be opened.']); return; }
    var opfPath = xml(container).getElementsByTagName('rootfile')[0].getAttribute('full-path');
    get(opfPath, function (opf) {
      var doc = xml(opf);
      var items = {};
      Array.prototype.forEach.call(doc.getElementsByTagName('item'), function (item) {
        items[item.getAttribute('id')] = resolve(opfPath, item.getAttribute('href'));
      });
      var spine = Array.prototype.map.call(doc.getElementsByTagName('itemref'), function (ref) {
        return items[ref.getAttribute('idref')];
      });
      var texts = [];
      (function next(i) {
        if (i >= spine.length) {
          show(texts);
          if (params.page) goTo(params.page);
          else goTo(1 + Math.round((params.pos || 0) * (totalPages() - 1)));
          return;
        }
        get(spine[i], function (content) {
          if (content) texts.push(new DOMParser().parseFromString(content, 'text/html').body.innerText);
          next(i + 1);
        });
      })(0);
    });
  });
}

function initReader(id, readerParams) {
  bookId = id;
  params = readerParams || {};
  document.getElementById('book').addEventListener('click', function (e) {
    turn(e.clientX > window.innerWidth / 2 ? 1 : -1);
  });
  loadBook();
}
