#!/usr/bin/env python3
"""Stand-in for VehicleX's servers, which can't be had: app.php (URLManager UC_API and ChejtAPI.HOST),
the Java endpoint (UC_JAVA, .../ershouche/index.do), the share endpoint (UC_ACTIVITY_SHARE) and the image host.

It listens on 127.0.0.1 and answers the form field `param` (a JSON object) in the envelope that
DataManager.writeData and net.JsonParser read: {"return": {"code": 1, "msg": ..., "desc": ...}, "data": [...]}.
Its state starts from the seed in data.json and every answer is computed from the request and that state.
The actions live in the api_*.py files beside this one, one per area of the app.

    python3 stubs/server.py [port]     (no port or 0: a free one; prints "port N" once it listens)
"""
import copy
import email.parser
import glob
import json
import os
import sys
import threading
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
SEED = json.load(open(os.path.join(HERE, 'data.json'), encoding='utf-8'))
S = copy.deepcopy(SEED)          # the state: tables of records
LOCK = threading.RLock()
ROUTES = {}                      # (action, object or result, category, operate) -> handler
FILES = {}                       # image path -> bytes, for what the app uploads
# The placeholder for the images of the seed: a plain-coloured 4:3 PNG.
SEED_IMAGE = open(os.path.join(HERE, 'seed.png'), 'rb').read()


class Fail(Exception):
    """An answer with return.code other than 1."""

    def __init__(self, msg, code=0):
        Exception.__init__(self, msg)
        self.code = code


def on(action, obj=None, category=None, operate=None):
    """Registers a handler for the param's action, object (or result), category and operate.
    The handler takes (param, request) and returns a record, a list of records or None (no data)."""
    def register(fn):
        key = (action, obj, category, operate)
        if key in ROUTES:
            raise ValueError('%s is handled in %s already: add a branch there' % (key, ROUTES[key].__module__))
        ROUTES[key] = fn
        return fn
    return register


def next_id(table, key, start=1):
    return str(max([int(r[key]) for r in S[table] if str(r.get(key, '')).isdigit()] + [start - 1]) + 1)


def find(table, **match):
    for r in S[table]:
        if all(str(r.get(k)) == str(v) for k, v in match.items()):
            return r
    return None


def route(p):
    obj = p.get('object', p.get('result'))
    for key in ((p.get('action'), obj, p.get('category'), p.get('operate')),
                (p.get('action'), obj, p.get('category'), None),
                (p.get('action'), None, p.get('category'), None)):
        if key in ROUTES:
            return ROUTES[key]
    return None


class Request:
    def __init__(self, base, files):
        self.base = base      # http://127.0.0.1:port, for the addresses the answers carry
        self.files = files    # name -> bytes, the files posted with the param


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.0'

    def log_message(self, fmt, *args):
        if os.environ.get('STUB_LOG'):
            sys.stderr.write('stub: ' + (fmt % args) + '\n')

    def reply(self, status, body, ctype):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def base(self):
        return 'http://' + self.headers.get('Host', '127.0.0.1:%d' % self.server.server_port)

    def do_GET(self):
        url = urllib.parse.urlparse(self.path)
        path = url.path
        if path == '/reset':
            with LOCK:
                S.clear()
                S.update(copy.deepcopy(SEED))
                FILES.clear()
            return self.reply(200, b'{}', 'application/json')
        for prefix, fn in GETS.items():
            if path.startswith(prefix):
                with LOCK:
                    out = fn(path, urllib.parse.parse_qs(url.query), self.base())
                if out is not None:
                    return self.reply(200, out[0], out[1])
        if path in FILES:
            return self.reply(200, FILES[path], 'image/jpeg')
        if path.lower().endswith(('.jpg', '.png', '.gif')) and seed_image(path):
            return self.reply(200, SEED_IMAGE, 'image/png')
        self.reply(404, b'not found', 'text/plain')

    def do_POST(self):
        length = int(self.headers.get('Content-Length', 0))
        body = self.rfile.read(length)
        ctype = self.headers.get('Content-Type', '')
        fields, files = {}, {}
        if ctype.startswith('multipart/'):
            msg = email.parser.BytesParser().parsebytes(b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
            for part in msg.get_payload():
                name = part.get_param('name', header='content-disposition')
                if part.get_filename():
                    files[name] = part.get_payload(decode=True)
                else:
                    fields[name] = part.get_payload(decode=True).decode('utf-8')
        else:
            fields = {k: v[0] for k, v in urllib.parse.parse_qs(body.decode('utf-8')).items()}
        try:
            p = json.loads(fields.get('param', '{}'))
        except ValueError:
            p = {}
        out = answer(self.path, p, Request(self.base(), files))
        self.reply(200, json.dumps(out, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8')


def answer(path, p, req):
    if 'updateOwnerFenCount' in path:       # the share endpoint: param holds only the oid
        fn = ROUTES.get(('share', None, None, None))
    else:
        fn = route(p)
    if fn is None:
        return {'return': {'code': 0, 'msg': 'unknown action', 'desc': json.dumps(p, ensure_ascii=False)}}
    try:
        with LOCK:
            data = fn(p, req)
    except Fail as f:
        return {'return': {'code': f.code, 'msg': str(f), 'desc': str(f)}}
    out = {'return': {'code': 1, 'msg': '', 'desc': ''}}
    if data is not None:
        out['data'] = data if isinstance(data, list) else [data]
    return out


GETS = {}                        # path prefix -> fn(path, query, base) returning (bytes, content type) or None


def get(prefix):
    def register(fn):
        GETS[prefix] = fn
        return fn
    return register


IMAGE_SEEDS = []                 # fns(path) -> True when the path names an image of the seed


def seed_image(path):
    return any(fn(path) for fn in IMAGE_SEEDS)


def main():
    sys.modules['server'] = sys.modules[__name__]
    sys.path.insert(0, HERE)
    for f in sorted(glob.glob(os.path.join(HERE, 'api_*.py'))):
        __import__(os.path.basename(f)[:-3])
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 0
    httpd = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('port %d' % httpd.server_port, flush=True)
    httpd.serve_forever()


if __name__ == '__main__':
    main()
