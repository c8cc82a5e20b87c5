#!/usr/bin/env python3
"""Stand-in for the launcher's files server and for the game's download servers (version
manifest, version JSON, libraries, asset index and objects). Serves a data folder on 127.0.0.1:
  updater.php               one line name:md5:size for each file under files/ (name: its path there)
  files/<name>              that file
  news.php, changelogs.php  news.txt / changelogs.txt, or news.<lang>.txt where there is one
  anything else             the plain file of the folder
Usage: python3 stubs/files_server.py DATA_DIR PORT"""
import functools
import hashlib
import os
import sys
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit


def listing(data):
    lines = []
    files = os.path.join(data, "files")
    for folder, _, names in sorted(os.walk(files)):
        for name in sorted(names):
            path = os.path.join(folder, name)
            with open(path, "rb") as f:
                md5 = hashlib.md5(f.read()).hexdigest()
            rel = os.path.relpath(path, files).replace(os.sep, "/")
            lines.append(f"{rel}:{md5}:{os.path.getsize(path)}\n")
    return "".join(lines)


class Handler(SimpleHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        name = url.path.lstrip("/")
        if name == "updater.php":
            return self.send_text(listing(self.directory))
        if name in ("news.php", "changelogs.php"):
            base = os.path.join(self.directory, name[:-len(".php")])
            lang = parse_qs(url.query).get("lang", [""])[0]
            path = base + "." + lang + ".txt" if os.path.isfile(base + "." + lang + ".txt") else base + ".txt"
            if not os.path.isfile(path):
                return self.send_error(404)
            with open(path, encoding="utf-8") as f:
                return self.send_text(f.read())
        return super().do_GET()

    def send_text(self, text):
        body = text.encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/plain; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def serve(data, port):
    server = ThreadingHTTPServer(("127.0.0.1", port), functools.partial(Handler, directory=data))
    print(f"Serving {data} on http://127.0.0.1:{port}/", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    serve(os.path.abspath(sys.argv[1]), int(sys.argv[2]))
